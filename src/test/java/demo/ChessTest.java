/*
 * Tests the chess engine in two ways: through JSON commands sent by JSBridge.onWorkerMessage to
 * SearchMgr, reading back its log and the last JS callback, and by calling Position directly for
 * move generation and check detection. The helpers build each command string, send it, and settle
 * the looper before any log is read. Squares are row * 9 + column, so 45 is row 5, column 0.
 */
package demo;

import static demo.Launch.log;
import static demo.Launch.settle;
import static demo.Launch.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ChessTest {
    static final String START = BookGen.START;

    static void send(String json) throws InterruptedException {
        JSBridge.onWorkerMessage(json);
        settle(Duration.ZERO);
    }

    static void init(String fen, int gameType, int limitDepth) throws InterruptedException {
        // Values go into the JSON unescaped, so a FEN must not contain quotes.
        send("{\"cmd\":\"initEngine\",\"fen\":\"" + fen + "\",\"gameType\":" + gameType + ",\"limitDepth\":" + limitDepth + "}");
    }

    /** The engine's last answer to JS. */
    static String aiMove(int aiLevel, int depth) throws InterruptedException {
        send("{\"cmd\":\"aiMove\",\"aiLevel\":" + aiLevel + ",\"stepIndex\":7,\"depth\":" + depth + "}");
        String js = log("LayaNative");
        // "onWorkerMessage " is 16 characters long; whatever follows its last occurrence is the
        // newest answer.
        return js.substring(js.lastIndexOf("onWorkerMessage ") + 16).trim();
    }

    static String addMove(int from, int to) throws InterruptedException {
        send("{\"cmd\":\"addMove\",\"from\":" + from + ",\"to\":" + to + ",\"stepIndex\":1}");
        return log(SearchMgr.TAG);
    }

    @Test
    public void openingMoveComesFromTheBook() throws Exception {
        start();
        // Game type 0 with aiLevel 1 lets aiMove consult the book first.
        init(START, 0, 4);
        String answer = aiMove(1, 4);
        assertTrue(log(SearchMgr.TAG).contains("aiMove 7 by book"));
        assertTrue(answer.startsWith("{\"cmd\":\"aiMove\",\"stepIndex\":7,\"from\":"));
    }

    @Test
    public void mateInOneIsFoundAndAMatedSideAnswersNoMove() throws Exception {
        start();
        // Red's chariot from 45 to 0 checks the general at 3 along row 0; square 4 is still on
        // that row and 12 is covered by the chariot at 17, so it is mate, and black's turn then
        // answers -1, -1.
        init("3k5/8R/9/8p/9/R8/9/9/9/5K3 w", 0, 3);
        assertEquals("{\"cmd\":\"aiMove\",\"stepIndex\":7,\"from\":45,\"to\":0}", aiMove(0, 3));
        assertEquals("{\"cmd\":\"aiMove\",\"stepIndex\":7,\"from\":-1,\"to\":-1}", aiMove(0, 3));
    }

    @Test
    public void illegalMoveLeavesTheBoardAndUnMoveRestoresIt() throws Exception {
        start();
        init(START, 0, 2);
        int[] before = SearchMgr.instance.pos.board.clone();
        // The chariot at 81 is blocked by red's own soldier at 54.
        assertTrue(addMove(81, 9).endsWith("81-9 illegal, board unchanged\n"));
        assertArrayEquals(before, SearchMgr.instance.pos.board);
        assertTrue(addMove(64, 67).endsWith("64-67 played\n"));
        aiMove(0, 2);
        // Two moves were played, red's and the engine's, so a count of 5 takes back 2.
        send("{\"cmd\":\"unMove\",\"count\":5}");
        assertTrue(log(SearchMgr.TAG).endsWith("unMove: 2 taken back\n"));
        assertArrayEquals(before, SearchMgr.instance.pos.board);
    }

    @Test
    public void jieQiRevealChangesWhatTheAiCanDo() throws Exception {
        start();
        // red's hidden piece stands as the advisor of its square; a black chariot faces it
        init("5k3/9/9/9/3r5/9/9/9/9/3AK4 w", 1, 2);
        // Piece 5 is a red chariot, which can take the black chariot at 39 by moving up column 3;
        // as an advisor it could not. Game type 1 skips the book.
        send("{\"cmd\":\"jieQiRecord\",\"square\":84,\"piece\":5}");
        assertEquals("{\"cmd\":\"aiMove\",\"stepIndex\":7,\"from\":84,\"to\":39}", aiMove(1, 2));
    }

    static String targets(Position pos, int from) {
        int[] moves = new int[160];
        TreeSet<Integer> to = new TreeSet<>();
        // The TreeSet sorts the targets, so the strings below are fixed.
        for (int i = pos.legalMoves(moves, false) - 1; i >= 0; i--) {
            if (moves[i] >> 8 == from) {
                to.add(moves[i] & 255);
            }
        }
        return to.toString();
    }

    @Test
    public void piecesMoveByTheirRules() {
        Position pos = new Position();
        pos.fromFen("r3k4/9/9/p5P2/6n1R/2B6/3P5/9/C8/N2A1K3 w");
        assertEquals("[76]", targets(pos, 84)); // advisor stays in the palace
        assertEquals("[63]", targets(pos, 47)); // elephant: eye at 57 blocked, 29 and 31 over the river
        assertEquals("[74]", targets(pos, 81)); // horse: leg at 72 blocked
        assertEquals("[77]", targets(pos, 86)); // general: 85 would face the other general
        assertEquals("[48]", targets(pos, 57)); // soldier before the river: forward only
        assertEquals("[24, 32, 34]", targets(pos, 33)); // over the river: forward and sideways
        String cannon = targets(pos, 72);
        // Going up column 0 from 72: squares 63 to 36 are empty, the soldier at 27 is the screen,
        // and 0 is the first piece after it.
        assertTrue(cannon.contains("[0, 36,")); // jumps the one screen at 27 to take 0
        assertFalse(cannon.contains(" 27,"));
        String chariot = targets(pos, 44);
        assertTrue(chariot.contains("42, 43,") && !chariot.contains("41")); // takes 42, stops there
        pos.side = 1;
        assertEquals("[36]", targets(pos, 27)); // black soldiers go down
    }

    @Test
    public void checksByEachPiece() {
        Position pos = new Position();
        // In the first FEN the horse at 22 checks the general at 3 through its free leg at 13; in
        // the first unchecked FEN a soldier stands on 13.
        String[] checked = {"3k5/9/4N4/9/9/9/9/9/9/5K3 b", "3k5/9/9/3p5/9/9/3C5/9/9/5K3 b",
                "3k5/9/9/9/9/9/9/9/9/3K5 b", "3k5/3P5/9/9/9/9/9/9/9/5K3 b", "3k5/9/9/9/9/9/9/9/9/3R1K3 b"};
        String[] notChecked = {"3k5/4p4/4N4/9/9/9/9/9/9/5K3 b", "3k5/9/9/9/9/9/3C5/9/9/5K3 b",
                "3k5/9/9/3p5/9/9/9/9/9/3K5 b", "3P5/3k5/9/9/9/9/9/9/9/5K3 b"};
        for (String fen : checked) {
            pos.fromFen(fen);
            assertTrue(fen, pos.checked(1));
        }
        for (String fen : notChecked) {
            pos.fromFen(fen);
            assertFalse(fen, pos.checked(1));
        }
        // Chariots on 0 and 17 hold rows 0 and 1, and on square 4 the general would also face
        // red's general on column 4, so black has no legal move.
        pos.fromFen("R2k5/8R/9/9/9/9/9/9/9/4K4 b");
        assertEquals(0, pos.legalMoves(new int[160], false));
    }
}
