/*
 * Keeps one game's Position and changes it by command: init and changeChess load a FEN and clear
 * the move history, addMove plays a move only if it is legal, aiMove plays a book or searched move
 * and posts its squares to JS, unMove takes moves back, and jieQiRecord rewrites a square. aiMove
 * reads the gameType and limitDepth that init sets, so init is expected first; before it
 * limitDepth is 0, which still gives a 1-ply search.
 */
package demo;

import android.util.Log;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chess AI behind JSBridge.onWorkerMessage: one game's board, the commands on it, and the
 * engine's moves sent back to the JS "onWorkerMessage" callback.
 */
public class SearchMgr {
    public static SearchMgr instance = new SearchMgr();
    public static String TAG = "SearchMgr";

    /**
     * Package-visible, so tests can read the board.
     */
    final Position pos = new Position();
    /** 0 standard xiangqi, 1 jieqi (hidden pieces stand as the piece of their starting square). */
    private int gameType;
    private int limitDepth;

    public void init(String cmd, String fenData, int gameType, int limitDepth) {
        pos.fromFen(fenData);
        this.gameType = gameType;
        this.limitDepth = limitDepth;
        Log.i(TAG, cmd + ": " + (pos.side == 0 ? "red" : "black") + " to move, game type " + gameType + ", depth limit " + limitDepth);
    }

    public void aiMove(String cmd, int aiLevel, int stepIndex, int depth) {
        int mv = gameType == 0 && aiLevel >= 1 ? pos.bookMove() : 0;
        String how = mv != 0 ? "book" : "search";
        if (mv == 0) {
            // Capped by limitDepth: a depth of 4 with a limit of 2 searches 2 plies.
            mv = pos.search(Math.min(depth, limitDepth));
        }
        // Stays -1, -1 when the side to move has no legal move.
        int from = -1, to = -1;
        if (mv != 0) {
            pos.makeMove(mv);
            from = mv >> 8;
            to = mv & 255;
        }
        Log.i(TAG, cmd + " " + stepIndex + " by " + how + ": " + from + "-" + to);
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd).put("stepIndex", stepIndex).put("from", from).put("to", to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "onWorkerMessage", json.toString());
    }

    public void addMove(String cmd, int from, int to, int stepIndex) {
        int mv = from << 8 | to;
        // to is checked because from << 8 | to lets a large to spill into from: from 0 with to 256
        // gives 256, the move 1-0.
        boolean legal = to < 90 && pos.isLegal(mv);
        if (legal) {
            pos.makeMove(mv);
        }
        Log.i(TAG, cmd + " " + stepIndex + ": " + from + "-" + to + (legal ? " played" : " illegal, board unchanged"));
    }

    public void unMove(String cmd, int count) {
        // Never more than were played: a count of 5 after two moves takes back 2.
        int n = Math.min(count, pos.moveCount());
        for (int i = 0; i < n; i++) {
            pos.undoMove();
        }
        Log.i(TAG, cmd + ": " + n + " taken back");
    }

    public void changeChess(String cmd, String fenData, int gameType, int limitDepth) {
        init(cmd, fenData, gameType, limitDepth);
    }

    /** The hidden piece on square is revealed as piece. */
    public void jieQiRecord(String cmd, int square, int piece) {
        // The reveal is not in the move history, so unMove leaves it in place.
        pos.board[square] = piece;
        Log.i(TAG, cmd + ": " + square + " is " + piece);
    }
}
