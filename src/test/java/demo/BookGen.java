package demo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes src/main/assets/BOOK.DAT: the first 12074 positions breadth-first from the start position,
 * each with the engine's best move at a 2-ply search, as int lock, short move, short value (1),
 * little-endian, sorted by lock >>> 1. Run with `mvn -q test -Dtest=BookGen`.
 */
public class BookGen {
    static final String START = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w";

    @Test
    public void make() throws IOException {
        Position pos = new Position();
        pos.fromFen(START);
        List<int[]> positions = new ArrayList<>();
        Set<Integer> keys = new HashSet<>();
        keys.add(pos.lock() >>> 1);
        positions.add(snapshot(pos));
        int[] moves = new int[160];
        for (int i = 0; positions.size() < 12074; i++) {
            load(pos, positions.get(i));
            for (int j = 0, n = pos.legalMoves(moves, false); j < n && positions.size() < 12074; j++) {
                pos.makeMove(moves[j]);
                if (keys.add(pos.lock() >>> 1)) {
                    positions.add(snapshot(pos));
                }
                pos.undoMove();
            }
        }
        long[] entries = new long[positions.size()];
        for (int i = 0; i < entries.length; i++) {
            load(pos, positions.get(i));
            // the unsigned lock above the move, so that they sort by lock >>> 1
            entries[i] = (pos.lock() & 0xFFFFFFFFL) << 16 | pos.search(2);
        }
        Arrays.sort(entries);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream("src/main/assets/BOOK.DAT"))) {
            for (long e : entries) {
                out.writeInt(Integer.reverseBytes((int) (e >>> 16)));
                out.writeShort(Short.reverseBytes((short) e));
                out.writeShort(Short.reverseBytes((short) 1));
            }
        }
        assertEquals(12074, entries.length);
    }

    private static int[] snapshot(Position pos) {
        int[] s = Arrays.copyOf(pos.board, 91);
        s[90] = pos.side;
        return s;
    }

    private static void load(Position pos, int[] s) {
        System.arraycopy(s, 0, pos.board, 0, 90);
        pos.side = s[90];
    }
}
