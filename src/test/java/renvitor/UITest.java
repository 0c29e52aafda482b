/*
 * Runs the applet's UI from start to end. It clicks the "gjf" and "last" buttons, then sends one
 * drop holding an existing two-step log and a path that does not exist. Then it checks the file
 * written next to the log, the text area and the status label. Components are found by button text
 * and by BorderLayout position, so moving them in the layout breaks the test.
 */
package renvitor;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UITest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dropWritesChosenArchiveWithChosenExt() throws Exception {
		File log = RenviTorTest.write(folder.getRoot(), "h2.log", RenviTorTest.TWO_STEP);
		File missing = new File(folder.getRoot(), "missing.out");
		final List<File> files = Arrays.asList(log, missing);

		// init has to run first; it puts the UI as component 0 of the content pane, which the next
		// line casts.
		Lunch applet = new Lunch();
		applet.init();
		UI ui = (UI) applet.getContentPane().getComponent(0);
		button(ui, "gjf").doClick();
		button(ui, "last").doClick();
		// The text area sits in the centre of a panel that is itself in the centre of the UI, and
		// the status label is in the south.
		JPanel panel = (JPanel) ((BorderLayout) ui.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		JTextArea area = (JTextArea) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		JLabel status = (JLabel) ((BorderLayout) ui.getLayout()).getLayoutComponent(BorderLayout.SOUTH);

		// Overriding getTransferable gives the drop a file list without a real drag; this needs
		// the area to already have a drop target installed.
		ui.drop(new DropTargetDropEvent(area.getDropTarget().getDropTargetContext(), new Point(),
				DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
			@Override
			public Transferable getTransferable() {
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] { DataFlavor.javaFileListFlavor };
					}

					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return DataFlavor.javaFileListFlavor.equals(flavor);
					}

					public Object getTransferData(DataFlavor flavor) {
						return files;
					}
				};
			}
		});

		// Each line in the area ends with the platform line separator, not "\n".
		String ls = System.getProperty("line.separator");
		assertEquals(RenviTorTest.TWO_STEP_LAST, RenviTorTest.read(new File(folder.getRoot(), "h2.gjf")));
		// The log gets a success line, while the missing file gets only its path; the status shows
		// the message for the missing file because that file is handled after the log.
		assertEquals(log.getAbsolutePath() + " : Converted successfully." + ls + missing.getAbsolutePath() + ls, area.getText());
		assertEquals("No such file.", status.getText());
	}

	/**
	 * Searches depth-first through nested containers and returns the first button whose text
	 * matches exactly, or null if there is none.
	 */
	private static AbstractButton button(Container container, String text) {
		for(Component c : container.getComponents()){
			if(c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text)){
				return (AbstractButton) c;
			}
			if(c instanceof Container){
				AbstractButton b = button((Container) c, text);
				if(b != null){
					return b;
				}
			}
		}
		return null;
	}
}
