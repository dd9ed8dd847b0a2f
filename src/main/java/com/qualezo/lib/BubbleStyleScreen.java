/*
 * Lets the user pick colors for outgoing and incoming chat bubbles, with two tabs choosing the
 * side being edited. Despite their names, backgroundFlow and backgroundColorRow hold the outgoing
 * background and text colors, while textFlow and textColorRow hold the incoming ones. Each change
 * rebuilds a BubbleStyle from the centered flow items and each row's activated swatch. It then
 * repaints both preview bubbles and shows the apply button only when the style differs from
 * originalStyle. Flows, rows, tabs, bubbles, adapters and button must all be assigned before
 * applyStyle, which reads every one of them.
 */
package com.qualezo.lib;

import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;

import com.facebook.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.common.widgets.coverflow.CoverFlow;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.util.ViewUtil;

import java.util.Objects;

public class BubbleStyleScreen extends PanelPresenter
    implements CoverFlow.OnCenterItemSelectedListener, View.OnClickListener, ItemProvider {
  public ColorAdapter backgroundAdapter;
  public ColorAdapter textAdapter;
  public CoverFlow backgroundFlow;
  public CoverFlow textFlow;
  public BaseTextView outgoingTab;
  public BaseTextView incomingTab;
  public BaseTextView selectedTab;
  public ViewFactory backgroundColorRow;
  public ViewFactory textColorRow;
  public BubblePreview infoBubble;
  public BubblePreview exampleBubble;
  public BaseButton applyButton;
  /**
   * When true, the incoming tab opens by default and the example text switches to the
   * outgoing-only string.
   */
  public boolean outgoingOnly;
  public BubbleStyle originalStyle;
  public TabIndicator tabController;

  public BubbleStyleScreen(ThemedActivity themedActivity) {
    super(themedActivity);
    this.tabController = new TabIndicator(themedActivity);
  }

  public void applyStyle(BubbleStyle style, Bundle extras) {
    Objects.requireNonNull(style);
    BaseTextView tab = outgoingOnly ? incomingTab : outgoingTab;
    if (extras.containsKey("bmv")) {
      // A "bmv" string extra, decoded by BubbleStyleCodec, overrides the passed style.
      style = BubbleStyleCodec.decode(extras.getString("bmv"));
    }
    // A "bms" boolean extra picks the tab (true outgoing, false incoming); without it, the
    // outgoingOnly default applies.
    selectTab(extras.containsKey("bms") ? extras.getBoolean("bms") ? outgoingTab : incomingTab : tab);
    (selectedTab == outgoingTab ? infoBubble : exampleBubble).highlight();
    backgroundFlow.setSelection(backgroundAdapter.findPositionById(style.getOutgoing().backgroundColor));
    textFlow.setSelection(textAdapter.findPositionById(style.getIncoming().backgroundColor));
    selectColor(this.backgroundColorRow, style.getOutgoing().textColor);
    selectColor(this.textColorRow, style.getIncoming().textColor);
    setupBubble(this.infoBubble);
    setupBubble(this.exampleBubble);
    updatePreview();
    // Listeners are attached last, so on a first call the setSelection calls above are not
    // reported to this screen.
    backgroundFlow.setOnCenterItemSelectedListener(this);
    textFlow.setOnCenterItemSelectedListener(this);
  }

  /**
   * Activates every swatch whose tag equals color and deactivates the rest, so a color with no
   * match leaves nothing activated.
   */
  public final void selectColor(ViewFactory root, int color) {
    for (int i = 0; i < root.getChildCount(); i++) {
      View view = root.getChildAt(i);
      view.setActivated(colorOf(view) == color);
    }
  }

  public final ViewFactory setupColorRow(int resId) {
    ViewFactory row = (ViewFactory) rootView.findViewById(resId);
    // Column of the color grid that holds the ring color for the current theme
    int i = 3;
    // OLED wins over dark: oled picks column 3, otherwise dark picks 2 and light picks 1.
    if (!ThemeManager.getInstance().themeState.oled) {
      i = ThemeManager.getInstance().themeState.dark ? 2 : 1;
    }
    ColorGrid colorGrid = ThemeColors.defaultGrid;
    // One checkmark, tinted with the primary color and inset 12 dp on every side, is shared by
    // each swatch's activated state.
    InsetDrawable insetDrawable = new InsetDrawable(ThemeManager.getInstance().getFilteredDrawable(
        R.drawable.ic_done_black_24dp, ThemeManager.getInstance().settings.getPrimary().color),
        DensityUtil.dpToPx(12));
    for (int index = 0; index < row.getChildCount(); index++) {
      BaseImageView imageView = (BaseImageView) row.getChildAt(index);
      imageView.setOnClickListener(this);
      // Child index takes column 0 of grid row index, so the grid needs at least as many rows as the row
      // has children.
      int color = colorGrid.colors[(colorGrid.columnCount * index) + 0];
      imageView.setTag(Integer.valueOf(color));
      // The fill is color passed through Logger2.mixColors with black when its RGB bits are all
      // set (alpha ignored), and with white otherwise; the tag keeps the unmixed color.
      int contrastColor = Logger2.mixColors(color, (color & 0xffffff) == 0xffffff ? Color.BLACK : Color.WHITE);
      StrokedCircleDrawable normalDrawable = new StrokedCircleDrawable(new CircleDrawable2(contrastColor));
      normalDrawable.setRingColor(colorGrid.colors[(colorGrid.columnCount * index) + i]);
      StateListDrawable stateListDrawable = new StateListDrawable();
      // StateListDrawable uses the first matching state, so the catch-all empty state must be
      // added after the activated one.
      stateListDrawable.addState(new int[] {android.R.attr.state_activated}, new AvatarDrawable(normalDrawable, insetDrawable));
      stateListDrawable.addState(new int[] {}, normalDrawable);
      imageView.setImageDrawable(stateListDrawable);
    }
    return row;
  }

  public final CoverFlow setupFlow(int resId, ColorAdapter adapter) {
    CoverFlow cf = (CoverFlow) rootView.findViewById(resId);
    cf.setAdapter(adapter);
    ViewUtil.configure(cf);
    return cf;
  }

  @Override
  public void onClick(View view) {
    if (view instanceof BaseTextView) {
      selectTab((BaseTextView) view);
      // Other text views still go through selectTab, which maps them to incoming unless they are
      // the outgoing preview bubble, but they get no highlight animation.
      if (view == outgoingTab || view == incomingTab) {
        (selectedTab == outgoingTab ? infoBubble : exampleBubble).highlightAnimated();
      }
    } else if (view instanceof BaseImageView) {
      // A swatch click changes only the row belonging to the current tab.
      selectColor(selectedTab == outgoingTab ? backgroundColorRow : textColorRow, colorOf(view));
      updatePreview();
    }
  }

  public final void updatePreview() {
    BubbleStyle bubbleStyle = buildCurrentStyle();
    BubbleColors outgoing = bubbleStyle.getOutgoing();
    infoBubble.bubbleView.setBackgroundColorAnimated(outgoing.backgroundColor);
    infoBubble.bubbleView.setTextColorAnimated(outgoing.textColor);
    infoBubble.bubbleView.invalidate();
    BubbleColors incoming = bubbleStyle.getIncoming();
    exampleBubble.bubbleView.setBackgroundColorAnimated(incoming.backgroundColor);
    exampleBubble.bubbleView.setTextColorAnimated(incoming.textColor);
    exampleBubble.bubbleView.invalidate();
    // Hidden while there is no originalStyle to compare with, or while the current style equals
    // it.
    applyButton.setViewVisibleAnimated(
        (originalStyle == null || bubbleStyle.isSameAs(originalStyle)) ? false : true);
  }

  public final BubbleStyle buildCurrentStyle() {
    // Argument order is outgoing background, outgoing text, incoming background, incoming text,
    // matching how applyStyle loads a style into the same controls.
    return new BubbleStyle(
        backgroundAdapter.getColorItem(backgroundFlow.getSelectedItemPosition()).color,
        findSelectedColor(backgroundColorRow),
        textAdapter.getColorItem(textFlow.getSelectedItemPosition()).color, findSelectedColor(textColorRow));
  }

  public final void selectTab(BaseTextView textView) {
    // Only the outgoing tab and the outgoing preview bubble select outgoing; any other view,
    // including null, selects incoming.
    selectedTab = (textView == outgoingTab || textView == infoBubble.bubbleView) ?
            outgoingTab : incomingTab;
    backgroundFlow.setViewVisible(selectedTab == outgoingTab);
    textFlow.setViewVisible(selectedTab == incomingTab);
    backgroundColorRow.setViewVisible(selectedTab == outgoingTab);
    textColorRow.setViewVisible(selectedTab == incomingTab);
    tabController.select(selectedTab);
  }

  public final int colorOf(View view) {
    // A missing tag throws NullPointerException and a non-Integer tag throws ClassCastException;
    // setupColorRow tags each swatch it builds.
    return ((Integer) view.getTag()).intValue();
  }

  public final int findSelectedColor(ViewFactory root) {
    for (int i = 0; i < root.getChildCount(); i++) {
      View view = root.getChildAt(i);
      if (view.isActivated()) {
        return colorOf(view);
      }
    }
    // With no activated swatch, the literal 3 is returned as the color.
    return 3;
  }

  @Override
  public void onCenterItemSelected(CoverFlow flow, int i) {
    updatePreview();
  }

  @Override
  public ThumbBackground getItem(int i) {
    BubbleStyle bubbleStyle = buildCurrentStyle();
    // The style is rebuilt on each call: leftStyle gets the outgoing colors, and every other index
    // gets the incoming ones.
    return i == ThumbBackground.leftStyle ? ThumbBackground.createLeft(context, bubbleStyle.getOutgoing())
        : ThumbBackground.createRight(context, bubbleStyle.getIncoming());
  }

  public final void setupBubble(BubblePreview bubble) {
    BubbleView bubbleView = bubble.bubbleView;
    bubbleView.setBubbleSpecSource(this);
    bubbleView.setOutgoing(bubble == infoBubble);
    bubbleView.setText(context.getString(
        bubble == infoBubble ? com.cung.gintext.hollow.R.string.bubblestyle_example_incoming
            : outgoingOnly ? com.cung.gintext.hollow.R.string.bubblestyle_example_outgoing_only
                : com.cung.gintext.hollow.R.string.bubblestyle_example_outgoing));
  }
}
