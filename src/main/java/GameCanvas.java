/*
 * Runs the game on a full-screen canvas. The constructor loads text resources into static arrays,
 * creates the music player and GameEngine, then starts a thread whose run loop updates, paints and
 * flushes one frame at a time. Key presses go to the engine by code, and any key release resets
 * movement input. screenGraphics and the screen size are static so TextRenderer draws through the
 * same buffer, which is set only once this constructor has run.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
	public static GameEngine game;
	public long frameTime;
	public static int frameDelay = 80; // minimum frame duration in milliseconds
	public static Graphics screenGraphics;
	public static String[] texts;
	public static String[] questions;
	public static short screenWidth = 240;
	public static short screenHeight = 320;
	public static MusicPlayer musicPlayer;
	
	public GameCanvas(EcoMIDlet parent) {
		super(false);
		this.setFullScreenMode(true);
		screenGraphics = getGraphics();
		try {
			// A failure in one of these reads skips the ones after it, and the exception is only
			// printed.
			texts = readLines("/myText.txt");
			questions = readLines("/q.txt");
			MenuScreen.answerTexts = readLines("/A.txt");
			MenuScreen.correctAnswers = readIntLines("/Answer.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		musicPlayer = new MusicPlayer();
		game = new GameEngine(parent);
		new Thread(this).start();
	}
	
	private void render() {
		try{
			game.paint(screenGraphics);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void update() {
		try {
			game.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void keyPressed(int keyCode) {
		game.onKeyPressed(keyCode);
	}
	
	public final void keyReleased(int keyCode) {
		game.resetMoveInput();
	}

	public final void run() {
		while (true) {
			// After flushing, this becomes the frame's duration and the thread sleeps for the rest
			// of frameDelay. A 30 ms frame sleeps 50 ms; a frame over 80 ms doesn't sleep.
			frameTime = System.currentTimeMillis(); // need for framerate
			
			try {
				update();
				render();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			this.flushGraphics();
			
			long avt = System.currentTimeMillis(); // need for framerate
			try {
				frameTime = avt - frameTime;
				if(frameTime < frameDelay)
					Thread.sleep(frameDelay-frameTime);
			} catch (Exception ignored) {}
		}
	}
	
	/**
	 * Reads a resource byte by byte, one char per byte, dropping CR. The array gets one slot per
	 * LF plus one, then a second pass splits on LF and turns a backslash, u and four hex digits
	 * into one char. So ab, LF, cd gives two lines; a trailing LF leaves the last slot null, and a
	 * missing resource gives one null slot.
	 */
	static String[] readLines(String fileName) {     
        // A name with a leading slash is looked up from the root of the resources.
        InputStream is = fileName.getClass().getResourceAsStream(fileName);
		int i = -1;
		int l = 1;
		StringBuffer buffer = new StringBuffer();
		
		try {
			if (is != null) {
				while ((i = is.read()) != -1) {
					if((char)i != 13)
						buffer.append((char)i);
					if((char)i == 10) l++;
				}
				is.close();
			}
		} catch (IOException ioe) {
		}
		String[] buffers = new String[l];
		
		l = 0;
		StringBuffer buffer2 = new StringBuffer();
		for(int k = 0; k < buffer.length(); k++) {
			if(buffer.charAt(k) == '\n') {
				buffers[l++] = buffer2.toString();
				buffer2 = new StringBuffer();
			} else if(k == buffer.length()-1) {
				buffer2.append(buffer.charAt(k)); //latest line without CR+LF
				buffers[l++] = buffer2.toString();
				buffer2 = new StringBuffer();
			} else if(buffer.charAt(k) == '\\' && buffer.charAt(k+1) == 'u') {
				StringBuffer unicode1 = new StringBuffer();
				unicode1.append(new char[] {buffer.charAt(k+2), buffer.charAt(k+3), buffer.charAt(k+4), buffer.charAt(k+5)});
				char char1 = (char)Integer.parseInt(unicode1.toString(), 16);
				k+=5; //skip the rest of the escape sequence
				buffer2.append(char1);
			} else {
				buffer2.append(buffer.charAt(k));
			}
		}
		// A last line that ends in an escape skips the branch above that stores it.
		if (buffer2.length() > 0) buffers[l++] = buffer2.toString();
		
		return buffers;
	}
	
	private static int[] readIntLines(String fileName) {     
        InputStream is = fileName.getClass().getResourceAsStream(fileName);
		int i = -1;
		int l = 1;
		StringBuffer buffer = new StringBuffer();
		
		try {
			if (is != null) {
				while ((i = is.read()) != -1) {
					if((char)i != 13)
						buffer.append((char)i);
					if((char)i == 10) l++;
				}
				is.close();
			}
		} catch (IOException ioe) {
		}
		// The format is the same as readLines, but each line is parsed as an int. Empty lines and
		// slots give 0, and a non-numeric line throws NumberFormatException.
		int[] buffers = new int[l];
		
		l = 0;
		StringBuffer buffer2 = new StringBuffer();
		for(int k = 0; k < buffer.length(); k++) {
			if(buffer.charAt(k) == '\n') {
				buffers[l++] = buffer2.length() == 0 ? 0 : Integer.parseInt(buffer2.toString());
				buffer2 = new StringBuffer();
			} else if(k == buffer.length()-1) {
				buffer2.append(buffer.charAt(k)); //latest line without CR+LF
				buffers[l++] = Integer.parseInt(buffer2.toString());
				buffer2 = new StringBuffer();
			} else if(buffer.charAt(k) == '\\' && buffer.charAt(k+1) == 'u') {
				StringBuffer unicode1 = new StringBuffer();
				unicode1.append(new char[] {buffer.charAt(k+2), buffer.charAt(k+3), buffer.charAt(k+4), buffer.charAt(k+5)});
				char char1 = (char)Integer.parseInt(unicode1.toString(), 16);
				k+=5; //skip the rest of the escape sequence
				buffer2.append(char1);
			} else {
				buffer2.append(buffer.charAt(k));
			}
		}
		// With a trailing LF nothing is left here, and the last slot keeps the default 0.
		if (buffer2.length() > 0) buffers[l++] = Integer.parseInt(buffer2.toString());
		
		return buffers;
	}
}
