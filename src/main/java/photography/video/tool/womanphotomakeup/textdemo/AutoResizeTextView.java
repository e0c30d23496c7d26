/*
 * Shrinks a text view's font so the current text fits its content box. It binary-searches integer
 * pixel sizes between a minimum (8sp by default) and a maximum (the last requested text size),
 * judging each with TextSizeTester. Text changes, size changes and the line-limit setters all call
 * reAdjust, which runs adjustTextSize. Found sizes are cached by the text's hash. That cache is
 * cleared on resize, on setTextSize and on setEnableSizeCache, so cached sizes stay tied to the
 * current box and maximum.
 */
package photography.video.tool.womanphotomakeup.textdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;

public class AutoResizeTextView extends MagicTextView {

	private final static int NO_LINE_LIMIT = -1;

	private final RectF _availableSpaceRect = new RectF();
	/**
	 * Maps a text hash to a pixel size; a value of 0 means no entry.
	 */
	private final SparseIntArray _textCachedSizes = new SparseIntArray();
	private final SizeTester _sizeTester;
	private float _minTextSize, _maxTextSize;
	private int _widthLimit;
	private int _maxLines;
	private float _spacingMult = 1.0f;
	private float _spacingAdd = 0.0f;
	private boolean _enableSizeCache = true;
	/**
	 * Makes adjustTextSize a no-op for calls that arrive before this constructor finishes, when
	 * _sizeTester is still null.
	 */
	private boolean _initiallized = false;

	public AutoResizeTextView(Context context) {
		this(context, null, 0);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// using the minimal recommended font size
		_minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				8, getResources().getDisplayMetrics());
		// The text size from attributes becomes the upper bound of the search.
		_maxTextSize = getTextSize();

		// Still 0 here means no line setter has run yet, so no line limit applies.
		if (_maxLines == 0) {

			_maxLines = NO_LINE_LIMIT;
		}

		// The search sets sizes on a copy of the paint, so testing never changes how the view
		// itself draws.
		_sizeTester = new TextSizeTester(new TextPaint(getPaint()));

		_initiallized = true;
	}

	private void adjustTextSize() {
		if (!_initiallized) {
			return;
		}

		final int startSize = (int) _minTextSize;
		// Padding is subtracted so the fit test uses only the content box; before first measure
		// the height limit can be zero or negative, and the width is kept at 0 or more for the
		// layout.
		final int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
				- getCompoundPaddingTop();

		_widthLimit = Math.max(0, getMeasuredWidth() - getCompoundPaddingLeft()
				- getCompoundPaddingRight());

		_availableSpaceRect.right = _widthLimit;
		_availableSpaceRect.bottom = heightLimit;
		
		// super.setTextSize is used so the override below does not reset _maxTextSize to the
		// fitted size.
		super.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				efficientTextSizeSearch(startSize, (int) _maxTextSize,
						_sizeTester, _availableSpaceRect));

		Log.i("hardy", " " + _availableSpaceRect);

	}

	/**
	 * Searches start to end-1, going larger when the tester says the text fits and smaller when it
	 * does not. Example with start 21, end 60, and sizes up to 35 fitting: 40 fails (hi 39), 30
	 * fits (lo 31), 35 fits (lo 36), 37 fails (hi 36), then 36 fails (hi 35, lastBest 35). The
	 * loop ends and returns 35.
	 */
	private int binarySearch(int start, int end, SizeTester sizeTester,
			RectF availableSpace) {
		int lastBest = start;
		int lo = start;
		int hi = end - 1;
		int mid = 0;
		while (lo <= hi) {
			mid = (lo + hi) >>> 1;
			// The tester returns -1 when the text fits and 1 when it does not.
			int midValCmp = sizeTester.onTestSize(mid, availableSpace);
			if (midValCmp < 0) {
				lastBest = lo;
				lo = mid + 1;
			} else if (midValCmp > 0) {
				hi = mid - 1;
				lastBest = hi;
			} else {
				return mid;
			}
		}
		// make sure to return last best
		// this is what should always be returned
		return lastBest;

	}

	private int efficientTextSizeSearch(int start, int end,
			SizeTester sizeTester, RectF availableSpace) {
		if (!_enableSizeCache) {
			return binarySearch(start, end, sizeTester, availableSpace);
		}
		String text = getText().toString();
		// The cache key is the text's hash, so each string keeps its own size.
		int key = text == null ? 0 : text.hashCode();
		int size = _textCachedSizes.get(key);
		// A stored size of 0 is indistinguishable from a missing entry and is searched again.
		if (size != 0) {
			return size;
		}
		size = binarySearch(start, end, sizeTester, availableSpace);
		_textCachedSizes.put(key, size);
		return size;
	}

	@Override
	public int getMaxLines() {
		return this._maxLines;
	}

	@Override
	public TextPaint getPaint() {
		return super.getPaint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The cache is cleared before anything else so the new dimensions force a fresh search;
		// the re-fit runs only if a dimension really changed.
		_textCachedSizes.clear();
		super.onSizeChanged(w, h, oldw, oldh);

		if (w != oldw || h != oldh) {

			reAdjust();
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		// Every text edit triggers a fit; text seen before at this size is answered from the
		// cache.
		reAdjust();
	}

	public void reAdjust() {

		adjustTextSize();
	}

	/**
	 * The cache is cleared whether it is being enabled or disabled.
	 */
	public void setEnableSizeCache(boolean enable) {
		this._enableSizeCache = enable;
		this._textCachedSizes.clear();
		adjustTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);

		this._spacingMult = mult;
		this._spacingAdd = add;
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);

		_maxLines = lines;
		reAdjust();
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);

		_maxLines = maxlines;
		reAdjust();
	}

	/**
	 * Takes pixels, since _minTextSize is compared directly with pixel sizes; cached sizes are not
	 * cleared.
	 */
	public void setMinTextSize(float minTextSize) {
		_minTextSize = minTextSize;
		reAdjust();
	}

	@Override
	public void setSelection(int start) {
		super.setSelection(start);
	}

	@Override
	public void setSingleLine() {
		super.setSingleLine();

		_maxLines = 1;
		reAdjust();
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);

		if (singleLine) {

			_maxLines = 1;
		} else {

			_maxLines = NO_LINE_LIMIT;
		}
		reAdjust();
	}

	@Override
	public void setTextSize(float size) {

		// Sets the maximum in scaled points, not the shown size; the displayed size is then
		// recomputed by the search.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	@Override
	public void setTextSize(int unit, float size) {

		Context c = getContext();
		Resources r;

		if (c == null) {

			r = Resources.getSystem();
		} else {

			r = c.getResources();
		}

		_maxTextSize = TypedValue.applyDimension(unit, size,
				r.getDisplayMetrics());
		_textCachedSizes.clear();
		adjustTextSize();
	}

	private interface SizeTester {
		/**
		 * 
		 * @param suggestedSize
		 *            Size of text to be tested
		 * @param availableSpace
		 *            available space in which text must fit
		 * @return an integer < 0 if after applying {@code suggestedSize} to
		 *         text, it takes less space than {@code availableSpace}> 0
		 *         otherwise
		 */
		public int onTestSize(int suggestedSize, RectF availableSpace);
	}

	class TextSizeTester implements SizeTester {

		final RectF textRect = new RectF();

		final TextPaint paint;

		TextSizeTester(TextPaint paint) {
			this.paint = paint;
		}

		@SuppressLint("NewApi")
		@Override
		public int onTestSize(int suggestedSize, RectF availableSpace) {
			// Each candidate is measured at 1.2 times its size, so testing 30 measures 36px text;
			// this leaves a margin inside the box.
			paint.setTextSize(suggestedSize * 1.2f);

			String text = getText().toString();
			boolean singleLineMode = AutoResizeTextView.this.getMaxLines() == 1;
			int value = 1;
			// Single-line mode measures one line: the font spacing as height and the unwrapped
			// text width.
			if (singleLineMode) {
				textRect.bottom = paint.getFontSpacing();
				textRect.right = paint.measureText(text);
			} else {
				// Wraps the text at the content width; more lines than the limit counts as too
				// large without measuring height.
				StaticLayout layout = new StaticLayout(text, paint,
						_widthLimit, Layout.Alignment.ALIGN_NORMAL, _spacingMult,
						_spacingAdd, true);

				if (AutoResizeTextView.this.getMaxLines() != NO_LINE_LIMIT
						&& layout.getLineCount() > AutoResizeTextView.this
								.getMaxLines()) {

					return value;
				}
				textRect.bottom = layout.getHeight();
				// The widest wrapped line becomes the measured width.
				int max = -1;
				for (int i = 0; i < layout.getLineCount(); i++) {

					if (max < layout.getLineWidth(i)) {
						max = (int) layout.getLineWidth(i);
						Log.i("hardy", " " + max);
						
					}
				}
				textRect.right = max;
			}
			// The available rect has left and top at 0, so the text rect is anchored there before
			// the containment test.
			textRect.offsetTo(0, 0);
			if (availableSpace.contains(textRect)) {

				value = -1;
			} 
			return value;
		}

	}

}
