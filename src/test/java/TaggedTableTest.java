/*
 * Reads integer rows from a text resource through GameEngine.readTaggedTable, with the Host
 * started on the target/test-classes directory.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TaggedTableTest {
	private Host game;

	@Before
	public void start() throws Exception {
		game = Host.start("target/test-classes");
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void rowsRunFromTheTagToTheNextTag() throws Exception {
		// A tag's rows run until the next tag line. So "second" yields two rows of different
		// lengths with the negative value kept, and "fourth" yields an empty array rather than
		// null.
		int[][] rows = (int[][]) game.call("GameEngine.readTaggedTable", "/table.txt", "second");
		assertArrayEquals(new int[][] { { 3, 4, 5 }, { -6, 7 } }, rows);
		assertArrayEquals(new int[][] { { 8 } }, (int[][]) game.call("GameEngine.readTaggedTable", "/table.txt", "third"));
		assertEquals(0, ((int[][]) game.call("GameEngine.readTaggedTable", "/table.txt", "fourth")).length);
	}
}
