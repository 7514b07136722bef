/**
 * Converts a direction code (0-11) and a speed to pixel offsets.
 */
public abstract class DirectionMath {

	/** Returns the x-axis pixel delta for the given direction and speed. */
	public static int dx(int direction, int speed){
		// Codes run clockwise from 0 (up) to 11. Diagonals move half speed on the minor axis, so
		// dx(1, 6) is -3. Codes outside 0-11 give zero.
		switch (direction){
		case 7: case 11:
			return speed / 2;
		case 8: case 9: case 10:
			return speed;
		case 1: case 5:
			return -speed / 2;
		case 2: case 3: case 4:
			return -speed;
		default:
			return 0;
		}
	}
	
	/** Returns the y-axis pixel delta for the given direction and speed. */
	public static int dy(int direction, int speed){
		switch (direction){
		case 0: case 1: case 11:
			return speed;
		case 2: case 10:
			return speed / 2;
		case 4: case 8:
			return -speed / 2;
		case 5: case 6: case 7:
			return -speed;
		default:
			return 0;
		}
	}
}
