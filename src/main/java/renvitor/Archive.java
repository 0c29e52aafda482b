/*
 * Holds one archive block collected from a log file, plus the percent-prefixed commands that come
 * before it, and rebuilds an input text from them. RenviTor fills an instance through addLink0com,
 * addArchiveContent and one of the separator setters. getCrd then splits the collected content
 * into sections and writes them back out line by line, using the stored line separator.
 */
package renvitor;

import java.util.ArrayList;
import java.util.Locale;

public class Archive {
	String lineseparator = "\n";
	/**
	 * getCrd uses this value as a regular expression. Doubled, it splits sections; single, it
	 * splits lines within a section.
	 */
	String arcseparator = "\\";
	String content = "";
	ArrayList<String> link0com;
	public Archive() {	//constructor
		link0com= new ArrayList<String>();
	}
	public Archive(String lineseparator) {
		this.lineseparator = lineseparator;
		link0com= new ArrayList<String>();
	}
	
	public void addLink0com(String line){
		link0com.add(line);
	}
	public void addLink0com(ArrayList<String> list){
		for(int i=0; i<list.size(); i++){
			link0com.add(list.get(i));
		}
	}

	public void addArchiveContent(String content) {
		this.content=this.content+content;
	}
	
	/*
	 * Default arc* is "\".
	 */
	public void setArcseparator(String arcs){
		arcseparator = arcs;
	}
	public void setArcseparatorUnix(){
		// A regex for one literal backslash.
		arcseparator = "\\\\";
	}
	public void setArcseparatorWindows(){
		// A regex for one literal pipe.
		arcseparator = "\\|";
	}

	
	public boolean isArchiveContent() {
		boolean bl = true;
		
		if (this.content.isEmpty()){
			bl=false;
		}
		return bl;
	}
	
	public ArrayList<String> getLink0com() {
		return this.link0com;
	}

	public String getArchiveContent() {
		return this.content;
	}

	public String getCrd(){
		int count = 0;
		int cl = 0;
		String tempcontent = "";
		String rs = "";
		String[] ss = null;
		String[] sl = null;
		String[] sc = null;
		
		// Strips the doubled separator followed by @, which closes the block.
		tempcontent = this.content.replaceAll(this.arcseparator+this.arcseparator+"@","");
		// Keeps only the text before NImag, using the position found in the stripped copy.
		if(tempcontent.indexOf("NImag")!=-1){
			tempcontent = this.content.substring(0, tempcontent.indexOf("NImag"));
		}
		//0-gen.. 1-geom=connectivity 2-data line 3-geometry 4-other  --- get archive lines
		ss = tempcontent.split(this.arcseparator+this.arcseparator);

		//append link0 commands
		for(int i=0; i<link0com.size(); i++){
			rs=rs+link0com.get(i)+lineseparator;
		}
		count = 0;
		cl = 0;
		// Sections are matched by position. Index 0 is dropped, indexes 1 to 3 get special
		// handling, and every later section is copied with its sub lines broken out.
		for(int i=0; i<ss.length; i++){
			switch(count){
				case 0:
					break;
					
				case 1: //geom=conn
					ss[i]=ss[i].replaceAll("(?i)geom=connectivity","");
					rs=rs+ss[i]+lineseparator;
					rs=rs+lineseparator;
					break;
				case 2: //data line
					rs=rs+ss[i]+lineseparator;
					rs=rs+lineseparator;
					break;
				case 3: //geometry
					sl = ss[i].split(this.arcseparator);	//get geometry lines
					for(int j=0; j<sl.length; j++){
						sc = sl[j].split(",");
						
						//Writing geometries to rs...
						if(cl++==0 ){	//charge multi for the 1st time
							rs=rs+String.format("%1d %1d"+lineseparator, Integer.parseInt(sc[0]), Integer.parseInt(sc[1]));
						}else{
							// Five or more fields means a label, an integer, then three
							// coordinates. Locale.ROOT keeps the decimal point a period. For
							// example, "C,0,1.5,2" takes the else branch: C is padded to three
							// characters, then 0, 1.5 and 2 are each printed with ten decimals in
							// 16 columns.
							if(sc.length>=5){	//available for ONIOM calc.
								rs=rs+String.format(Locale.ROOT, "%-3s %d %16.10f %16.10f %16.10f"+lineseparator, sc[0], Integer.parseInt(sc[1]), Double.parseDouble(sc[2]), Double.parseDouble(sc[3]), Double.parseDouble(sc[4]));
							}else{	//ordinary
								rs=rs+String.format(Locale.ROOT, "%-3s %16.10f %16.10f %16.10f"+lineseparator, sc[0], Double.parseDouble(sc[1]), Double.parseDouble(sc[2]), Double.parseDouble(sc[3]));
							}
						}//end of Writing geometries to rs...	
								
					}
					rs=rs+lineseparator; //for crd spec.
					break;
				default: //archive lines sub after geometry(4,..)
					sl = ss[i].split(this.arcseparator);	//get archive sub lines
					for(int j=0; j<sl.length; j++){
						rs=rs+sl[j]+lineseparator;
					}
					rs=rs+lineseparator; //for crd spec.
					break;
			}
			count++;
		}
		

		return rs;
	}	
}
