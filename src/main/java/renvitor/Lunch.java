/*
 * Shows the converter's Swing panel, either in a desktop window from main or inside an applet
 * through init. The other applet lifecycle methods do nothing.
 */
package renvitor;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class Lunch extends JApplet {
	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
		JFrame frame = new JFrame("RenviTor rev.150717");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new UI());
		// The window is placed at (10,10), 450 by 180 pixels.
		frame.setBounds(10, 10, 450, 180);
		frame.setVisible(true);
	}
	
	@Override
	public void init() {
		getContentPane().add(new UI());
	}

	@Override
	public void start() {
		
	}
	
	public void paint(){
		
	}
	
	@Override
	public void stop(){
		
	}
	
	@Override
	public void destroy(){
		
	}
	
}
