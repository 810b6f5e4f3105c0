/*
 * Touch-driven 3x3 pattern input. Each touch hit-tests the finger against the nine cell centres.
 * Each newly reached cell is appended to mPattern and marked in mPatternDrawLookup.
 * OnPatternListener is told of the start, each added cell, the finished pattern and each clear.
 * onDraw reads the same two structures: it joins cells in order, draws a trailing line to the
 * finger while a pattern is in progress, and colours selected dots by display mode.
 */
package com.syrotro.technologytemplate.widget.lockpatternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势图案控件：手指依次划过的点组成图案，抬起时通过OnPatternListener回调
 */
public class LockPatternView extends View {

    /**
     * 图案的显示方式：正确、动画、错误（红色）
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /**
     * 九宫格中的一个点
     */
    public static class Cell {
        /**
         * All nine cells are built once, so of() returns shared instances that can be compared by
         * identity. A row or column outside 0–2 throws.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#B0B0B0");
    private static final int COLOR_CORRECT = Color.parseColor("#2196F3");
    private static final int COLOR_WRONG = Color.parseColor("#F44336");

    /**
     * Ordered cells of the current pattern. Touch input adds at most nine, because a cell already
     * marked in the lookup is never added again.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    /**
     * Per-cell flags that mirror membership in mPattern, used both for duplicate checks and for
     * dot colours.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    private OnPatternListener mOnPatternListener;
    private boolean mPatternInProgress = false;
    /**
     * Last touch point, the free end of the line drawn from the last cell.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    /**
     * The lookup is rebuilt from the new list so both structures agree. mPatternInProgress is left
     * unchanged.
     */
    public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
        mPattern.clear();
        mPattern.addAll(pattern);
        clearPatternDrawLookup();
        for (Cell cell : pattern) {
            mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        }
        setDisplayMode(displayMode);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        clearPatternDrawLookup();
        // Resets to Correct so the next pattern does not start in the error colour.
        mPatternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    private void clearPatternDrawLookup() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    private float radius() {
        // Example: a 300x300 view without padding has 100px cells, giving a dot radius of 100/6 ≈
        // 16.7px.
        return Math.min(cellWidth(), cellHeight()) / 6f;
    }

    /**
     * 触点所在的点（在点的圆圈附近），没有时返回null
     */
    private Cell detectCell(float x, float y) {
        // The hit radius is twice the drawn radius: with 100px cells, a touch within 33.3px of a
        // centre counts. The first match in row order wins, but circles of this size never overlap
        // because centres are at least one cell apart.
        float hitRadius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            // The listener receives the live list, which keeps growing as further cells are added.
            mOnPatternListener.onPatternCellAdded(mPattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty pattern and reports a clear, even if it
                // hits no cell.
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                Cell hit = detectCell(x, y);
                if (hit != null) {
                    // If the down misses every cell, the pattern starts later, in the MOVE branch,
                    // when a cell is first reached.
                    mPatternInProgress = true;
                    mPatternDisplayMode = DisplayMode.Correct;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternStart();
                    }
                    addCell(hit);
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell cell = detectCell(x, y);
                // Only the cell under the sampled point is added. Cells crossed between two move
                // samples are not filled in.
                if (cell != null && !mPatternDrawLookup[cell.getRow()][cell.getColumn()]) {
                    if (!mPatternInProgress) {
                        mPatternInProgress = true;
                        if (mOnPatternListener != null) {
                            mOnPatternListener.onPatternStart();
                        }
                    }
                    addCell(cell);
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // An up with no cells reports nothing. Otherwise the listener gets a copy, so
                // later touches cannot change the list it holds, and the trailing line stops.
                if (!mPattern.isEmpty()) {
                    mPatternInProgress = false;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Unlike up, cancel discards the pattern and reports a clear.
                mPatternInProgress = false;
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Animate draws like Correct; only Wrong switches to red.
        int selectedColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        float radius = radius();
        // 连线
        mPaint.setStyle(Paint.Style.STROKE);
        // Lines are a third of the dot radius wide. They are drawn first so the filled dots cover
        // their ends.
        mPaint.setStrokeWidth(radius / 3f);
        mPaint.setColor(selectedColor);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1);
            Cell b = mPattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()),
                    centerX(b.getColumn()), centerY(b.getRow()), mPaint);
        }
        if (mPatternInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), mInProgressX, mInProgressY, mPaint);
        }
        // 九个点
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Dots are coloured from the lookup, not from the list.
                mPaint.setColor(mPatternDrawLookup[i][j] ? selectedColor : COLOR_NORMAL);
                canvas.drawCircle(centerX(j), centerY(i), radius, mPaint);
            }
        }
    }
}
