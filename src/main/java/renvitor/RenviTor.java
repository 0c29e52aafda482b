/*
 * Reads a log file, detects its line separator, and splits the file into Archive objects, one per
 * job step. Each Archive collects that step's percent-prefixed commands and its archive block.
 * writeCrd then picks the first or last Archive and writes its rebuilt text to a file. writeCrd
 * relies on list_archive, which the constructor fills.
 */
package renvitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class RenviTor {
	/**
	 * Any value other than 0 or -1 makes writeCrd fall back to the first archive.
	 */
	private int archive_selection = 0; //0=first, -1=last
	private String lineseparator = "\n";
	private ArrayList<String> lines = new ArrayList<String>();
	private ArrayList<Archive> list_archive = null;
	
	
	
	public RenviTor(File file, int archive_selection) {
		String line = "";
		boolean arc_reading = false;
		this.archive_selection = archive_selection;
		list_archive = new ArrayList<Archive>();
		
		//read lineseparator(1st/2nd).
		int ch;
		int ls_c = 0;
		String ls = "";
		try {
			FileReader reader = new FileReader(file);
			// Stops one character after the first CR or LF. ls holds that character, plus the next
			// one only if it is also CR or LF. For example, "\r\n" gives "\r\n", while "\n\n" is
			// rejected below and the default "\n" stays.
			while ((ch = reader.read()) != -1) {
			    if(ls_c>0){
			    	ls_c++;
			    }
			    if(ch == '\r'){
			    	ls=ls+(char) ch;
			    	ls_c++;
			    }else if(ch == '\n'){
			    	ls=ls+(char) ch;
			    	ls_c++;
			    }		    
			    if(ls_c>=2){
			    	break;
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ls.equals("\r") || ls.equals("\n") || ls.equals("\r\n")){
			lineseparator = ls;			
		}
		//end of lineseparator.
		
		try {
			BufferedReader buf = new BufferedReader(new FileReader(file));
			while(buf.ready()){
				lines.add(buf.readLine());
			}
			buf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//reading line
		try {
			BufferedReader buf = new BufferedReader(new FileReader(file));
			while(buf.ready()){
				line = buf.readLine();
				// The checks below are independent ifs, so one line can start an archive, add a
				// command and add content at once. If a command or archive line comes before any
				// archive exists, get(size()-1) throws, the catch prints the exception and reading
				// stops.
				if(line.trim().startsWith("Entering Link 1")){ //add new archive object
					list_archive.add(new Archive(lineseparator));
					arc_reading=false;
				} if(line.trim().startsWith("Link1:")){ //new job step
					list_archive.add(new Archive(lineseparator));
					// Needs an earlier archive at index 0; the new job step inherits the first
					// step's commands.
					list_archive.get(list_archive.size()-1).addLink0com(list_archive.get(0).getLink0com());	//copy link0 from first Link0.
					arc_reading=false;
				} if(line.trim().startsWith("%") && !(line.trim().startsWith("%ModelSys") || line.trim().startsWith("%RealSys"))){ //lines that start with %.
					list_archive.get(list_archive.size()-1).addLink0com(line.trim()); //add link0 commands to last archive object.
				} if(line.trim().startsWith("1\\1\\")){
					list_archive.get(list_archive.size()-1).setArcseparatorUnix(); //archive separated by "\"
					arc_reading=true;
				} else if(line.trim().startsWith("1|1|")){
					list_archive.get(list_archive.size()-1).setArcseparatorWindows(); //archive separated by "|"
					arc_reading=true;
				}if(arc_reading){
					// Drops the first character of each line before appending it. The start line
					// itself is appended, because arc_reading was set just above.
					list_archive.get(list_archive.size()-1).addArchiveContent(line.substring(1));	//put archive info to last one archive object.
				}if(line.trim().endsWith("@")){
					arc_reading=false;
				}
			}
			buf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}					
	} //end of RenviTor()
	

	public boolean writeCrd(File outputfile) {
		boolean bl = false;
		int aindex = 0;
		
		//select index of list_archive(source of writing).
		if(this.archive_selection==0){	//First
			aindex = 0;
		} else if(this.archive_selection==-1){ //Last
			aindex = list_archive.size()-1;			
		}
		try {
			// An empty list makes get throw, and the catch returns false. An archive with no
			// content also returns false without creating the file.
			if(list_archive.get(aindex).isArchiveContent()){
				FileWriter fwrite = new FileWriter(outputfile);
				fwrite.write(list_archive.get(aindex).getCrd());
				fwrite.close();
				bl=true;
			}else{
				bl=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bl=false;
		}		
		return bl;
	}

}
