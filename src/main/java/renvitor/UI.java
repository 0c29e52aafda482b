/*
 * Builds a panel where log files are dropped, and converts each one through RenviTor into a new
 * file beside it. One radio group chooses the output extension and another chooses the first or
 * last archive. drop reads both choices, runs the conversion for each file, and reports each
 * result in the text area and the last one in the status label. Only dragEnter and drop do
 * anything; the other listener methods are empty.
 */
package renvitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class UI extends JPanel implements DropTargetListener, ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Overwritten by the selected extension on every drop.
	 */
	private String out_ext = "crd";
	private JPanel panel;
	private JPanel panel_rbtn;
	private JPanel panel_rbtn_ext;
	private JPanel panel_rbtn_archive;
	private JTextField field;
	private JTextArea area = null;
	private JLabel label_ext;
	private JLabel label_archive;
	private JLabel status;
	private JRadioButton[] jrbtn = null;
	private JRadioButton[] jrbtna = null;
	private ButtonGroup bgroup = null;
	private ButtonGroup bgroupa = null;
	private Color bgcolor = null;
	
	
	public UI() {
		
		bgcolor = Color.WHITE;
		
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(bgcolor);
		
		panel_rbtn = new JPanel();
		panel_rbtn.setBackground(bgcolor);
		panel_rbtn.setLayout(new BoxLayout(panel_rbtn, BoxLayout.X_AXIS));
		panel_rbtn_ext = new JPanel();
		panel_rbtn_ext.setBackground(bgcolor);
		panel_rbtn_archive = new JPanel();
		panel_rbtn_archive.setBackground(bgcolor);
		
		bgroup = new ButtonGroup();
		bgroupa = new ButtonGroup();
		
		// Registers this panel as its own drop listener, accepting copy or move.
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
		
		field = new JTextField("Drop your Gaussian 98/03/09 output files here.");
		field.setBorder(new TitledBorder("Drop Gaussian Outputs"));
		field.setEditable(false);
		// field and area each get a DropTarget that calls this same listener, so drops onto them
		// also reach drop().
		field.setDropTarget(new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this, true));
		field.setBackground(bgcolor);
		
		area = new JTextArea("Drop your Gaussian 98/03/09 output files here.");
		area.setBorder(new TitledBorder("Drop Gaussian Outputs"));
		area.setEditable(false);
		area.setDropTarget(new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this, true));
		area.setBackground(bgcolor);
		
		status = new JLabel(" ");
		status.setBackground(bgcolor);
		
		label_ext = new JLabel("ext: ");
		label_ext.setBackground(bgcolor);
		label_archive = new JLabel("arc. num: ");
		label_archive.setBackground(bgcolor);
		
		jrbtn = new JRadioButton[3];
		jrbtn[0] = new JRadioButton("com");
		jrbtn[0].setMargin(new Insets(0,0,0,0));
		jrbtn[1] = new JRadioButton("gjf");
		jrbtn[1].setMargin(new Insets(0,0,0,0));
		jrbtn[2] = new JRadioButton("crd");
		jrbtn[2].setMargin(new Insets(0,0,0,0));
		// The third extension button starts selected, matching the initial value of out_ext.
		jrbtn[2].setSelected(true);
		
		jrbtna = new JRadioButton[2];
		jrbtna[0] = new JRadioButton("first");
		jrbtna[0].setMargin(new Insets(0,0,0,0));
		jrbtna[1] = new JRadioButton("last");
		jrbtna[1].setMargin(new Insets(0,0,0,0));
		// The first archive is the default, matching archive_selection 0 in drop.
		jrbtna[0].setSelected(true);
		
		for(int i=0; i<jrbtn.length; i++){
			jrbtn[i].setBackground(bgcolor);
		}
		for(int i=0; i<jrbtna.length; i++){
			jrbtna[i].setBackground(bgcolor);
		}
		
		// Grouping makes each set of buttons mutually exclusive, so the loops in drop find one
		// selected button and stop there.
		for(int i=0; i<jrbtn.length; i++){
			bgroup.add(jrbtn[i]);
		}
		
		for(int i=0; i<jrbtna.length; i++){
			bgroupa.add(jrbtna[i]);
		}
		
		panel_rbtn_ext.add(label_ext);
		for(int i=0; i<jrbtn.length; i++){
			panel_rbtn_ext.add(jrbtn[i]);
		}
		panel_rbtn_archive.add(label_archive);
		for(int i=0; i<jrbtna.length; i++){
			panel_rbtn_archive.add(jrbtna[i]);
		}	
		panel_rbtn.add(panel_rbtn_ext);
		panel_rbtn.add(panel_rbtn_archive);		
		
		panel.add(area, BorderLayout.CENTER);
		panel.add(panel_rbtn, BorderLayout.SOUTH);
		
		setLayout(new BorderLayout());
		setBackground(bgcolor);
		add(panel, BorderLayout.CENTER);
		
		//cover 
		add(whitePanel(), BorderLayout.NORTH);
		add(whitePanel(), BorderLayout.EAST);
		add(status, BorderLayout.SOUTH);   //Status...
		add(whitePanel(), BorderLayout.WEST);
		setVisible(true);
	}
	
	private JPanel whitePanel(){
		JPanel panel = new JPanel();
		panel.setBackground(bgcolor);
		return panel;
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		// Accepts every drag on entry, whatever it carries. Data that is not a file list is
		// rejected only when drop reads the transfer.
		dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
		
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		int archive_selection = 0;	//first=0, last=-1
		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		// Clears earlier results so the area lists only the files from this drop.
		field.setText("");
		area.setText("");
		
		try{
			if((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE)!=0){
				Transferable trans = dtde.getTransferable();
				// Throws for data that is not a file list, and the catch then reports the drop as
				// failed.
				List list = (List)(trans.getTransferData(DataFlavor.javaFileListFlavor));
				
				//check selected extension...
				for(int i=0; i<jrbtn.length; i++){
					if(jrbtn[i].isSelected()){
						out_ext=jrbtn[i].getText();
						break;
					}
				}
				
				//check selected archive...
				for(int i=0; i<jrbtna.length; i++){
					if(jrbtna[i].isSelected()){
						if(jrbtna[i].getText().equalsIgnoreCase("first")){
							archive_selection=0;	
						} else if(jrbtna[i].getText().equalsIgnoreCase("last")){
							archive_selection=-1;
						}
						break;
					}
				}
				
				// Files are handled in turn, so the status label ends up showing only the last
				// file's result.
				for(int i=0; i<list.size(); i++){
					File file = (File)list.get(i);
					area.setText(area.getText()+file.getAbsolutePath());
					if(!file.exists()){
						status.setForeground(Color.RED);
						status.setText("No such file.");
					} else {
						RenviTor lc = new RenviTor(file, archive_selection);
						// The output path replaces everything after the last dot with out_ext; for
						// example, /data/run.log with crd gives /data/run.crd. A path with no dot
						// makes substring throw, so the drop is marked failed and any later files
						// are skipped.
						if(lc.writeCrd(new File(file.getAbsoluteFile().toString().substring(0, file.getAbsoluteFile().toString().lastIndexOf("."))+"."+out_ext))){
							status.setForeground(new Color(0, 125, 0));
							status.setText("Converted successfully.");
							area.setText(area.getText()+" : Converted successfully.");						
						}else{
							status.setForeground(Color.RED);
							status.setText("Failed to convert.");
							area.setText(area.getText()+": Failed to convert.");	
						}
					}
					// Ends each file's entry with the platform line separator.
					area.setText(area.getText()+ System.getProperty("line.separator"));
				}
				dtde.dropComplete(true);
			}
		} catch(Exception e){
			// Reached after acceptDrop, so a failure is signalled by completing the drop with
			// false.
			dtde.dropComplete(false);
			e.printStackTrace();
		}		
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	

}
