// Stand-in for the jackpocket scratchoff library's ThresholdProcessor (the library is not served
// by any registry): measures how much of the scratchable view has been scratched. The view is
// split into small square cells; a cell counts as scratched once a touch stroke of the touch
// radius covers its centre. ScratchValueChangedListener is told the scratched fraction (0 to 1).
package com.jackpocket.scratchoff.processors;

public class ThresholdProcessor {

    public interface ScratchValueChangedListener {
        void onScratchPercentChanged(double percent);
    }

    private final int width;
    private final int height;
    private final float cellSize;
    private final int columns;
    private final int rows;
    private final boolean[] scratched;
    private int scratchedCount;

    public ThresholdProcessor(int width, int height, float touchRadius) {
        this.width = width;
        this.height = height;
        this.cellSize = Math.max(1f, touchRadius / 2f);
        this.columns = Math.max(1, (int) Math.ceil(width / cellSize));
        this.rows = Math.max(1, (int) Math.ceil(height / cellSize));
        this.scratched = new boolean[columns * rows];
    }

    public boolean isSizeOf(int width, int height) {
        return this.width == width && this.height == height;
    }

    /** Marks the cells covered by a stroke from (x0, y0) to (x1, y1); returns the scratched fraction. */
    public double scratch(float x0, float y0, float x1, float y1, float radius) {
        int firstColumn = Math.max(0, (int) Math.floor((Math.min(x0, x1) - radius) / cellSize));
        int lastColumn = Math.min(columns - 1, (int) Math.floor((Math.max(x0, x1) + radius) / cellSize));
        int firstRow = Math.max(0, (int) Math.floor((Math.min(y0, y1) - radius) / cellSize));
        int lastRow = Math.min(rows - 1, (int) Math.floor((Math.max(y0, y1) + radius) / cellSize));
        float radiusSquared = radius * radius;
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                int index = row * columns + column;
                if (scratched[index]) {
                    continue;
                }
                float cx = Math.min(width, (column + 0.5f) * cellSize);
                float cy = Math.min(height, (row + 0.5f) * cellSize);
                if (distanceSquaredToSegment(cx, cy, x0, y0, x1, y1) <= radiusSquared) {
                    scratched[index] = true;
                    scratchedCount++;
                }
            }
        }
        return getScratchedPercent();
    }

    public double getScratchedPercent() {
        return scratchedCount / (double) scratched.length;
    }

    private static float distanceSquaredToSegment(float px, float py, float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : ((px - x0) * dx + (py - y0) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        float nx = x0 + t * dx - px;
        float ny = y0 + t * dy - py;
        return nx * nx + ny * ny;
    }
}
