package demo;

import java.util.Arrays;
import java.util.Random;

/**
 * A xiangqi board with its rules, a search and the opening book. Squares are 0..89 = row * 9 +
 * column, row 0 being black's back rank; pieces are red K=1 A=2 B=3 N=4 R=5 C=6 P=7, black the same
 * + 8. A move is from << 8 | to.
 */
public class Position {
    public static int bookSize = 0;
    public static int[] bookLock = new int[12074];
    public static short[] bookMove = new short[12074];
    public static short[] bookValue = new short[12074];

    static final int MATE = 10000;
    /** By piece type; a soldier over the river is worth 10 more. */
    private static final int[] VALUE = {0, 0, 20, 20, 40, 90, 45, 10};
    private static final int[] DR = {-1, 1, 0, 0}, DC = {0, 0, -1, 1};
    /** Zobrist keys from a fixed seed, so that BOOK.DAT and the code agree. */
    private static final int[][] ZOBRIST = new int[16][90];
    private static final int ZOBRIST_SIDE;

    static {
        Random random = new Random(90);
        for (int[] keys : ZOBRIST) {
            for (int i = 0; i < 90; i++) {
                keys[i] = random.nextInt();
            }
        }
        ZOBRIST_SIDE = random.nextInt();
    }

    public final int[] board = new int[90];
    /** 0 red, 1 black to move. */
    public int side;
    private int[] history = new int[256];
    private int count;
    private int bestMove;

    public void fromFen(String fen) {
        Arrays.fill(board, 0);
        count = 0;
        String[] parts = fen.trim().split(" +");
        int sq = 0;
        for (char ch : parts[0].toCharArray()) {
            if (ch >= '1' && ch <= '9') {
                sq += ch - '0';
            } else if (ch != '/') {
                int i = "kabnrcpeh".indexOf(Character.toLowerCase(ch));
                if (i >= 0 && sq < 90) {
                    board[sq] = (i < 7 ? i + 1 : i - 4) + (Character.isLowerCase(ch) ? 8 : 0);
                }
                sq++;
            }
        }
        side = parts.length > 1 && parts[1].equals("b") ? 1 : 0;
    }

    public int moveCount() {
        return count;
    }

    public void makeMove(int mv) {
        int from = mv >> 8, to = mv & 255;
        if (count == history.length) {
            history = Arrays.copyOf(history, count * 2);
        }
        history[count++] = mv | board[to] << 16;
        board[to] = board[from];
        board[from] = 0;
        side ^= 1;
    }

    public void undoMove() {
        int h = history[--count], from = h >> 8 & 255, to = h & 255;
        board[from] = board[to];
        board[to] = h >> 16;
        side ^= 1;
    }

    private static boolean onBoard(int r, int c) {
        return r >= 0 && r <= 9 && c >= 0 && c <= 8;
    }

    private static boolean inPalace(int r, int c, int s) {
        return c >= 3 && c <= 5 && (s == 0 ? r >= 7 && r <= 9 : r >= 0 && r <= 2);
    }

    private static boolean ownHalf(int r, int s) {
        return s == 0 ? r >= 5 : r <= 4;
    }

    private int add(int[] out, int n, int from, int r, int c, boolean capturesOnly) {
        if (!onBoard(r, c)) {
            return n;
        }
        int q = board[r * 9 + c];
        if (q != 0 ? q >> 3 == side : capturesOnly) {
            return n;
        }
        out[n] = from << 8 | r * 9 + c;
        return n + 1;
    }

    /** The side to move's moves by the pieces' rules, own general's safety aside. */
    private int generate(int[] out, boolean capturesOnly) {
        int n = 0;
        for (int from = 0; from < 90; from++) {
            int p = board[from], type = p & 7, r = from / 9, c = from % 9;
            if (p == 0 || p >> 3 != side) {
                continue;
            }
            for (int d = 0; d < 4; d++) {
                int dr = d < 2 ? -1 : 1, dc = (d & 1) * 2 - 1;
                if (type == 1 && inPalace(r + DR[d], c + DC[d], side)) {
                    n = add(out, n, from, r + DR[d], c + DC[d], capturesOnly);
                } else if (type == 2 ? inPalace(r + dr, c + dc, side) : type == 3 && onBoard(r + 2 * dr, c + 2 * dc)
                        && ownHalf(r + 2 * dr, side) && board[(r + dr) * 9 + c + dc] == 0) {
                    n = add(out, n, from, r + dr * (type - 1), c + dc * (type - 1), capturesOnly);
                } else if (type == 4 && onBoard(r + DR[d], c + DC[d]) && board[from + DR[d] * 9 + DC[d]] == 0) {
                    // the horse's leg is free: one more step the same way and one aside
                    for (int e = -1; e <= 1; e += 2) {
                        n = add(out, n, from, r + 2 * DR[d] + (DR[d] == 0 ? e : 0), c + 2 * DC[d] + (DC[d] == 0 ? e : 0), capturesOnly);
                    }
                } else if (type == 5 || type == 6) {
                    boolean screen = false;
                    for (int tr = r + DR[d], tc = c + DC[d]; onBoard(tr, tc); tr += DR[d], tc += DC[d]) {
                        boolean empty = board[tr * 9 + tc] == 0;
                        if (empty ? !screen : type == 5 || screen) {
                            n = add(out, n, from, tr, tc, capturesOnly);
                        }
                        if (!empty) {
                            if (type == 5 || screen) {
                                break;
                            }
                            screen = true;
                        }
                    }
                }
            }
            if (type == 7) {
                n = add(out, n, from, r + (side == 0 ? -1 : 1), c, capturesOnly);
                if (!ownHalf(r, side)) {
                    n = add(out, n, from, r, c - 1, capturesOnly);
                    n = add(out, n, from, r, c + 1, capturesOnly);
                }
            }
        }
        return n;
    }

    /** Whether side s's general is attacked, or faces the other general on an open file. */
    boolean checked(int s) {
        int k = 0;
        while (k < 90 && board[k] != 1 + s * 8) {
            k++;
        }
        if (k == 90) {
            return false;
        }
        int r = k / 9, c = k % 9, enemy = 8 - s * 8;
        for (int d = 0; d < 4; d++) {
            int seen = 0;
            for (int tr = r + DR[d], tc = c + DC[d]; onBoard(tr, tc) && seen < 2; tr += DR[d], tc += DC[d]) {
                int q = board[tr * 9 + tc];
                if (q != 0 && (seen++ == 0 ? q == enemy + 5 || q == enemy + 1 && DC[d] == 0 : q == enemy + 6)) {
                    return true;
                }
            }
        }
        for (int dr = -2; dr <= 2; dr++) {
            for (int dc = -2; dc <= 2; dc++) {
                // a horse, its leg (next to it, towards the general) free
                if (dr * dr + dc * dc == 5 && onBoard(r + dr, c + dc) && board[(r + dr) * 9 + c + dc] == enemy + 4
                        && board[(r + dr - dr / 2) * 9 + c + dc - dc / 2] == 0) {
                    return true;
                }
            }
        }
        int front = r + (s == 0 ? -1 : 1);
        if (onBoard(front, c) && board[front * 9 + c] == enemy + 7) {
            return true;
        }
        // soldiers move sideways only once over the river, that is, in this general's half
        return (c > 0 && board[k - 1] == enemy + 7 || c < 8 && board[k + 1] == enemy + 7) && ownHalf(r, s);
    }

    /** The side to move's legal moves (or captures), captures of the most valuable pieces first. */
    int legalMoves(int[] out, boolean capturesOnly) {
        int n = 0, m = generate(out, capturesOnly);
        for (int i = 0; i < m; i++) {
            makeMove(out[i]);
            if (!checked(side ^ 1)) {
                out[n++] = out[i];
            }
            undoMove();
        }
        for (int i = 1; i < n; i++) {
            for (int j = i; j > 0 && victim(out[j]) > victim(out[j - 1]); j--) {
                int t = out[j];
                out[j] = out[j - 1];
                out[j - 1] = t;
            }
        }
        return n;
    }

    private int victim(int mv) {
        return VALUE[board[mv & 255] & 7];
    }

    public boolean isLegal(int mv) {
        int[] moves = new int[160];
        for (int i = legalMoves(moves, false) - 1; i >= 0; i--) {
            if (moves[i] == mv) {
                return true;
            }
        }
        return false;
    }

    /** Material from the side to move's view. */
    int evaluate() {
        int score = 0;
        for (int i = 0; i < 90; i++) {
            int p = board[i];
            if (p != 0) {
                int v = VALUE[p & 7] + ((p & 7) == 7 && !ownHalf(i / 9, p >> 3) ? 10 : 0);
                score += p >> 3 == side ? v : -v;
            }
        }
        return score;
    }

    /** The best move by alpha-beta to depth plies (at least 1), or 0 when there is no legal move. */
    public int search(int depth) {
        bestMove = 0;
        negamax(Math.max(depth, 1), -MATE, MATE, 0);
        return bestMove;
    }

    private int negamax(int depth, int alpha, int beta, int ply) {
        // a side in check is searched on, so that a mate on the last ply is seen
        if (depth <= 0 && (ply >= 32 || !checked(side))) {
            return quiesce(alpha, beta);
        }
        int[] moves = new int[160];
        int n = legalMoves(moves, false);
        if (n == 0) {
            // mated or stalemated, both lost in xiangqi; the later, the better
            return ply - MATE;
        }
        for (int i = 0; i < n && alpha < beta; i++) {
            makeMove(moves[i]);
            int score = -negamax(depth - 1, -beta, -alpha, ply + 1);
            undoMove();
            if (score > alpha) {
                alpha = score;
                if (ply == 0) {
                    bestMove = moves[i];
                }
            }
        }
        return alpha;
    }

    private int quiesce(int alpha, int beta) {
        alpha = Math.max(alpha, evaluate());
        int[] moves = new int[160];
        int n = alpha < beta ? legalMoves(moves, true) : 0;
        for (int i = 0; i < n && alpha < beta; i++) {
            makeMove(moves[i]);
            alpha = Math.max(alpha, -quiesce(-beta, -alpha));
            undoMove();
        }
        return alpha;
    }

    public int lock() {
        int lock = side == 0 ? 0 : ZOBRIST_SIDE;
        for (int i = 0; i < 90; i++) {
            lock ^= board[i] == 0 ? 0 : ZOBRIST[board[i]][i];
        }
        return lock;
    }

    /** The legal book move of highest value for this position, or 0. */
    public int bookMove() {
        int key = lock() >>> 1, lo = 0, hi = bookSize, best = 0, value = 0;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (bookLock[mid] < key) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        for (int i = lo; i < bookSize && bookLock[i] == key; i++) {
            if (bookValue[i] > value && isLegal(bookMove[i])) {
                best = bookMove[i];
                value = bookValue[i];
            }
        }
        return best;
    }
}
