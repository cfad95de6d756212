/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.charts.PieChart), which no registry
 * serves. A plain pie chart view: it holds its PieData and draws one slice per entry (clockwise
 * from the top, in the data set's colours) with the formatted value on each slice (as a
 * percentage of the total when percent values are on), the legend (colour box and x label per
 * slice) under the chart, and the description at the bottom right. No animation: animateXY
 * just redraws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {

    private PieData mData;
    private String mDescription = "";
    private boolean mUsePercentValues = false;
    private final Legend mLegend = new Legend();

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlicePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(sp(13));
        mLegendPaint.setTextSize(sp(11));
        mLegendPaint.setColor(Color.BLACK);
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
        invalidate();
    }

    /** true: the slices show their share of the total in percent instead of their value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null || set.getYVals().isEmpty()) {
            mValuePaint.setColor(Color.GRAY);
            canvas.drawText("暂无数据", getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, mValuePaint);
            return;
        }

        List<List<Integer>> legendLines = layoutLegend(set, width);
        float lineHeight = mLegendPaint.getFontSpacing() + dp(mLegend.getYEntrySpace());
        float legendHeight = legendLines.size() * lineHeight;
        float descriptionHeight = mDescription.isEmpty() ? 0 : mLegendPaint.getFontSpacing();

        // The pie: the largest circle above the legend.
        float pieHeight = height - legendHeight - descriptionHeight - dp(8);
        float radius = Math.max(0, Math.min(width, pieHeight) / 2f - dp(4));
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + dp(4) + radius;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = set.getYValueSum();
        float angle = 270f;
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum == 0 ? 0 : entries.get(i).getVal() / sum * 360f;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(mOval, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }
        // The value texts, at two thirds of the radius in the middle of each slice.
        mValuePaint.setColor(mData.getValueTextColor());
        angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float sweep = sum == 0 ? 0 : entry.getVal() / sum * 360f;
            if (sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) (radius * 0.65f * Math.cos(middle));
                float y = cy + (float) (radius * 0.65f * Math.sin(middle)) + mValuePaint.getTextSize() / 3f;
                canvas.drawText(valueText(entry, sum), x, y, mValuePaint);
            }
            angle += sweep;
        }

        // The legend, under the pie from the left.
        float box = mLegendPaint.getTextSize();
        float y = getPaddingTop() + dp(8) + 2 * radius;
        for (List<Integer> line : legendLines) {
            float x = getPaddingLeft();
            float baseline = y + mLegendPaint.getTextSize();
            for (int i : line) {
                mSlicePaint.setColor(set.getColor(i));
                canvas.drawRect(x, baseline - box, x + box, baseline, mSlicePaint);
                x += box + dp(4);
                String label = label(i);
                canvas.drawText(label, x, baseline, mLegendPaint);
                x += mLegendPaint.measureText(label) + dp(mLegend.getXEntrySpace());
            }
            y += lineHeight;
        }

        if (!mDescription.isEmpty()) {
            float textWidth = mLegendPaint.measureText(mDescription);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - textWidth,
                    getHeight() - getPaddingBottom() - mLegendPaint.descent(), mLegendPaint);
        }
    }

    /** The legend's entries by line: one line, or as many as needed when word wrap is on. */
    private List<List<Integer>> layoutLegend(PieDataSet set, int width) {
        List<List<Integer>> lines = new ArrayList<>();
        List<Integer> line = new ArrayList<>();
        lines.add(line);
        float x = 0;
        float box = mLegendPaint.getTextSize();
        for (int i = 0; i < set.getYVals().size(); i++) {
            float entryWidth = box + dp(4) + mLegendPaint.measureText(label(i));
            if (mLegend.isWordWrapEnabled() && !line.isEmpty() && x + entryWidth > width) {
                line = new ArrayList<>();
                lines.add(line);
                x = 0;
            }
            line.add(i);
            x += entryWidth + dp(mLegend.getXEntrySpace());
        }
        return lines;
    }

    /** The x label of the slice at an index: by its entry's x index. */
    private String label(int index) {
        int x = mData.getDataSet().getYVals().get(index).getXIndex();
        List<String> xVals = mData.getXVals();
        return x >= 0 && x < xVals.size() && xVals.get(x) != null ? xVals.get(x) : "";
    }

    private String valueText(Entry entry, float sum) {
        float value = mUsePercentValues ? (sum == 0 ? 0 : entry.getVal() / sum * 100f) : entry.getVal();
        if (mData.getValueFormatter() != null) {
            return mData.getValueFormatter().getFormattedValue(value, entry);
        }
        return new DecimalFormat("###,###,##0.0").format(value);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
