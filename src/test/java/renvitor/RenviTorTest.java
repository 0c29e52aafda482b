/*
 * Checks that RenviTor turns the archive block of a job log into an input file with the link-0
 * lines, route, title, charge and multiplicity, geometry and the fields after the geometry. Each
 * test uses write to put a log into a temporary folder, then calls writeCrd, then uses read to
 * compare the output with the expected text. The int argument picks the job step: 0 is the first
 * step and -1 is the last. Some tests cover a step without an archive, a German default locale,
 * and a bar-separated archive with CRLF line ends.
 */
package renvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RenviTorTest {
	/**
	 * Two job steps with a "Link1:" line between them, each with its own archive block wrapped
	 * across lines; only the route differs between the two archives.
	 */
	static final String TWO_STEP = text("\n",
			" Entering Link 1 = /g09/l1.exe PID=      4243.",
			" %chk=h2.chk",
			" 1\\1\\GINC-NODE\\FOpt\\RHF\\STO-3G\\H2\\USER\\11-Dec-2026\\0\\\\#P HF/STO-3G Opt\\",
			" \\h2\\\\0,1\\H,0,0.,0.,0.\\H,0,0.,0.,0.712\\\\HF=-1.1175\\\\@",
			" Link1:  Proceeding to internal job step number  2.",
			" 1\\1\\GINC-NODE\\Freq\\RHF\\STO-3G\\H2\\USER\\11-Dec-2026\\0\\\\#P Geom=AllCheck",
			"  HF/STO-3G Freq\\\\h2\\\\0,1\\H,0,0.,0.,0.\\H,0,0.,0.,0.712\\\\HF=-1.1175\\NIma",
			" g=0\\\\0.6,0.\\\\@");
	/**
	 * The %chk line appears only once in the log, before the first step, yet it is written for the
	 * last step too; an atom given with four fields keeps the extra field as its own column.
	 */
	static final String TWO_STEP_LAST = text("\n",
			"%chk=h2.chk",
			"#P Geom=AllCheck HF/STO-3G Freq",
			"",
			"h2",
			"",
			"0 1",
			"H   0     0.0000000000     0.0000000000     0.0000000000",
			"H   0     0.0000000000     0.0000000000     0.7120000000",
			"",
			"HF=-1.1175",
			"");

	/**
	 * Titles, charge and geometry are the same in both steps, so swapping the route is enough to
	 * get the first step's output.
	 */
	static final String TWO_STEP_FIRST = TWO_STEP_LAST.replace("#P Geom=AllCheck HF/STO-3G Freq", "#P HF/STO-3G Opt");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesLink0RouteTitleGeometryAndArchiveLines() throws IOException {
		// The archive breaks mid-word ("geom=C" / "onnectivity"), so the wrapped lines must be
		// joined before the fields are split; per the expected text, %ModelSys is not carried over
		// and geom=Connectivity is left out of the route.
		File log = write(folder.getRoot(), "water.log", text("\n",
				" Entering Link 1 = /g09/l1.exe PID=      4242.",
				" %chk=water.chk",
				" %ModelSys=water-model",
				" %mem=100MB",
				" 1\\1\\GINC-NODE\\SP\\RHF\\STO-3G\\H2O1\\USER\\11-Dec-2026\\0\\\\#P HF/STO-3G geom=C",
				" onnectivity\\\\water\\\\0,1\\O,0.,0.,0.1173\\H,0.,0.7572,-0.4692\\H,0.,-0.7572,",
				" -0.4692\\\\Version=ES64L-G09RevD.01\\HF=-74.9631\\\\@"));
		File out = new File(folder.getRoot(), "water.com");
		assertTrue(new RenviTor(log, 0).writeCrd(out));
		assertEquals(text("\n",
				"%chk=water.chk",
				"%mem=100MB",
				"#P HF/STO-3G ",
				"",
				"water",
				"",
				"0 1",
				"O       0.0000000000     0.0000000000     0.1173000000",
				"H       0.0000000000     0.7572000000    -0.4692000000",
				"H       0.0000000000    -0.7572000000    -0.4692000000",
				"",
				"Version=ES64L-G09RevD.01",
				"HF=-74.9631",
				""), read(out));
	}

	@Test
	public void writesFirstOrLastStepOfMultiStepJob() throws IOException {
		File log = write(folder.getRoot(), "h2.log", TWO_STEP);
		File out = new File(folder.getRoot(), "h2.com");
		// The same output file is written twice, once for step 0 and then overwritten for step -1.
		assertTrue(new RenviTor(log, 0).writeCrd(out));
		assertEquals(TWO_STEP_FIRST, read(out));
		assertTrue(new RenviTor(log, -1).writeCrd(out));
		assertEquals(TWO_STEP_LAST, read(out));
	}

	@Test
	public void checksTheChosenStepForAnArchive() throws IOException {
		// The log is cut just before the second archive, so the chosen first step still has its
		// archive and converts as usual.
		File died = write(folder.getRoot(), "died.log", TWO_STEP.substring(0, TWO_STEP.indexOf(" 1\\1\\GINC-NODE\\Freq")));
		File out = new File(folder.getRoot(), "died.com");
		assertTrue(new RenviTor(died, 0).writeCrd(out));
		assertEquals(TWO_STEP_FIRST, read(out));
		// Only the first step's archive is removed, so step 0 must fail even though step 2's
		// archive is still in the log; it does not fall back to another step, and no file is
		// created.
		File empty = write(folder.getRoot(), "empty.log", TWO_STEP.substring(0, TWO_STEP.indexOf(" 1\\1\\")) + TWO_STEP.substring(TWO_STEP.indexOf(" Link1:")));
		out = new File(folder.getRoot(), "empty.com");
		assertFalse(new RenviTor(empty, 0).writeCrd(out));
		assertFalse(out.exists());
	}

	@Test
	public void writesPointDecimalsInAnyLocale() throws IOException {
		Locale locale = Locale.getDefault();
		// The German locale uses a decimal comma, and the expected text still needs points.
		Locale.setDefault(Locale.GERMANY);
		try {
			File out = new File(folder.getRoot(), "h2.com");
			assertTrue(new RenviTor(write(folder.getRoot(), "h2.log", TWO_STEP), -1).writeCrd(out));
			assertEquals(TWO_STEP_LAST, read(out));
		} finally {
			// Restoring the default in finally keeps the other tests from running under the German
			// locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void splitsBarArchiveAndKeepsCrlf() throws IOException {
		File out = new File(folder.getRoot(), "h2.gjf");
		// The archive uses '|' as its separator and every line ends in CRLF; the log has no link-0
		// lines, so the output starts at the route and keeps CRLF.
		assertTrue(new RenviTor(write(folder.getRoot(), "h2.out", text("\r\n",
				" Entering Link 1 = C:\\G09W\\l1.exe PID=      4244.",
				" 1|1|GINC-PC|SP|RHF|STO-3G|H2|USER|11-Dec-2026|0||# HF/STO-3G||h2||0,1|H,0.",
				" ,0.,0.|H,0.,0.,0.712||HF=-1.1175||@")), 0).writeCrd(out));
		assertEquals(text("\r\n",
				"# HF/STO-3G",
				"",
				"h2",
				"",
				"0 1",
				"H       0.0000000000     0.0000000000     0.0000000000",
				"H       0.0000000000     0.0000000000     0.7120000000",
				"",
				"HF=-1.1175",
				""), read(out));
	}

	@Test
	public void writesNothingWithoutArchive() throws IOException {
		File out = new File(folder.getRoot(), "failed.com");
		// A log that ends in an error before any archive gives false and leaves no output file.
		assertFalse(new RenviTor(write(folder.getRoot(), "failed.log", text("\n",
				" Entering Link 1 = /g09/l1.exe PID=      4245.",
				" Error termination via Lnk1e in /g09/l1.exe.")), 0).writeCrd(out));
		assertFalse(out.exists());
	}

	/**
	 * The separator is added after every line, the last one too, so the text ends with it; with no
	 * lines the result is empty.
	 */
	static String text(String separator, String... lines) {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<lines.length; i++){
			sb.append(lines[i]).append(separator);
		}
		return sb.toString();
	}

	/**
	 * Encodes as UTF-8 and replaces any existing file of that name.
	 */
	static File write(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/**
	 * Decodes as UTF-8, the same charset write uses, so the two round-trip.
	 */
	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
