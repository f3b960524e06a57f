/*
 * Tests the board rules by filling the 4x4 grid directly with Host.Fill and making one move. slide
 * puts its line in row 0, or in column 0 by transposing for top and bottom moves. It then reads
 * the cells back, transposed again so every result reads as a row, and score holds what the move
 * returned.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JaldaLio.ht2Game;

import code.Objects.objBlock;
import code.Sources.NumBlock;

import engine.ShadowHt2Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The board rules: slides and merges in four directions, their caps, and the end of the game. */
@RunWith(RobolectricTestRunner.class)
public class NumBlockTest {
	private long canvas;
	private NumBlock board;
	private long score;

	@Before
	public void board() {
		ShadowHt2Game.reset();
		canvas = ht2Game.HT_CreateCanvas();
		// NumBlock gets its tile texture before the board is built.
		NumBlock.Init_Resources(ht2Game.HT_CreateTexture(1024, 1024, null, "01.png", 1));
		board = new NumBlock(canvas, 0, -100);
	}

	private long[][] values() {
		objBlock[][] blocks = ReflectionHelpers.getField(board, "pBlock");
		long[][] values = new long[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				values[i][j] = blocks[i][j] == null ? 0 : blocks[i][j].mNum;
		return values;
	}

	private long[][] transpose(long[][] values) {
		long[][] t = new long[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				t[j][i] = values[i][j];
		return t;
	}

	/** Slides one row, or with top and bottom one column, and gives it back. */
	private long[] slide(char direction, long... line) {
		long[][] values = new long[4][4];
		values[0] = line;
		boolean column = direction == 't' || direction == 'b';
		Host.Fill(board, canvas, column ? transpose(values) : values);
		switch (direction) {
		case 'l': score = board.MoveLeft(canvas); break;
		case 'r': score = board.MoveRight(canvas); break;
		case 't': score = board.MoveTop(canvas); break;
		default: score = board.MoveBottom(canvas); break;
		}
		return (column ? transpose(values()) : values())[0];
	}

	@Test
	public void eachDirectionSlidesAndMergesTowardItsSide() {
		// With 2, 0, 2, 4 moved left, the two 2s merge into a 4 worth 4 points, and the old 4
		// slides beside it without joining the new one.
		assertArrayEquals(new long[] { 4, 4, 0, 0 }, slide('l', 2, 0, 2, 4));
		assertEquals(4, score);
		assertArrayEquals(new long[] { 0, 0, 4, 4 }, slide('r', 2, 0, 2, 4));
		// Read from the top, 0, 2, 4, 4 moved up merges the 4s into an 8 for 8 points, and the 2
		// rises above it.
		assertArrayEquals(new long[] { 2, 8, 0, 0 }, slide('t', 0, 2, 4, 4));
		assertEquals(8, score);
		assertArrayEquals(new long[] { 0, 0, 2, 8 }, slide('b', 0, 2, 4, 4));
	}

	@Test
	public void aTileMergesOnlyOncePerMove() {
		// Four 2s pair off from the moving side into two 4s, scoring 8, never into one 8.
		assertArrayEquals(new long[] { 4, 4, 0, 0 }, slide('l', 2, 2, 2, 2));
		assertEquals(8, score);
		assertArrayEquals(new long[] { 0, 0, 4, 4 }, slide('r', 0, 4, 2, 2));
		assertEquals(4, score);
		assertArrayEquals(new long[] { 8, 8, 0, 0 }, slide('l', 4, 4, 8, 0));
	}

	@Test
	public void valuesStopAt65536() {
		// Two 65536 tiles still combine into one, but it stays 65536 and the move scores 65536.
		assertArrayEquals(new long[] { 65536, 0, 0, 0 }, slide('l', 65536, 65536, 0, 0));
		assertEquals(65536, score);
	}

	@Test
	public void theGameIsOverOnlyOnAFullBoardWithNoEqualNeighbours() {
		long[][] values = new long[4][4];
		// A checkerboard of 2s and 4s is full and has no equal neighbours.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				values[i][j] = (i + j) % 2 == 0 ? 2 : 4;
		Host.Fill(board, canvas, values);
		assertTrue(board.CheckOver());
		// Next come equal neighbours in a row, then in a column, then one empty cell; each of
		// these keeps the game going.
		values[3][3] = 2;
		values[3][2] = 2;
		Host.Fill(board, canvas, values);
		assertFalse(board.CheckOver());
		values[3][2] = 8;
		values[2][3] = 2;
		Host.Fill(board, canvas, values);
		assertFalse(board.CheckOver());
		values[2][3] = 0;
		Host.Fill(board, canvas, values);
		assertFalse(board.CheckOver());
	}
}
