/*
 * Draws one text row of a ScrollerNumberPicker and decides, from its vertical offsets, whether the
 * row sits in the picker's centre band. The row's position is always scrollOffset plus dragOffset:
 * setDragOffset moves it for the length of a drag, and scroll folds a delta into scrollOffset
 * while clearing the drag. draw reads the picker's colours, text sizes and control dimensions, and
 * creates its Paint and bounds Rect on the first call.
 */
package cn.com.miroro.mobile.common.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class ScrollerItem
{
  final ScrollerNumberPicker picker;
  public int itemIndex;
  public String text;
  public int left;
  public int scrollOffset;
  public int dragOffset;
  private Rect textBounds;
  private Paint paint;

  public ScrollerItem(ScrollerNumberPicker numberPicker)
  {
    picker = numberPicker;
    this.itemIndex = 0;
    this.text = "";
    this.left = 0;
    this.scrollOffset = 0;
    this.dragOffset = 0;
  }

  public void draw(Canvas canvas)
  {
    if (this.paint == null)
    {
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
    }
    if (this.textBounds == null)
      this.textBounds = new Rect();
    if (isSelected())
    {
      this.paint.setColor(picker.selectedTextColor);
      float centerOffset = getOffsetFromCenter();
      // Absolute distance between the row top and the centred row position.
      float distance = !(centerOffset > 0.0F) ? centerOffset * -1.0F : centerOffset;
      // Text grows from the normal to the selected size as the item nears the centre line
      float normalSize = picker.normalTextSize;
      float sizeRange = picker.selectedTextSize - picker.normalTextSize;
      // Worked example: itemHeight 40, normal size 14, selected size 20 and distance 10 give (1 -
      // 10/40) * 6 + 14 = 18.5.
      float textSize = (1.0F - distance / picker.itemHeight) * sizeRange + normalSize;
      this.paint.setTextSize(textSize);
    }
    else
    {
      this.paint.setColor(picker.normalTextColor);
      this.paint.setTextSize(picker.normalTextSize);
    }
    this.paint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
    if (isInVisibleArea())
      canvas.drawText(this.text, this.left + picker.controlWidth / 2.0F - this.textBounds.width() / 2, this.scrollOffset + this.dragOffset + picker.itemHeight / 2 + this.textBounds.height() / 2, this.paint);
  }

  public boolean isInVisibleArea()
  {
    // Reads textBounds, which draw creates, so call it only after one draw. The row counts as
    // visible while its top is not below the control's bottom and its baseline is not above the
    // top edge.
    return !(this.scrollOffset + this.dragOffset > picker.controlHeight) && this.scrollOffset + this.dragOffset + picker.itemHeight / 2 + this.textBounds.height() / 2 >= 0;
  }

  public void setDragOffset(int offset)
  {
    this.dragOffset = offset;
  }

  public void scroll(int delta)
  {
    // The drag is discarded rather than added, so the delta must already include any drag distance
    // that should stay.
    this.dragOffset = 0;
    this.scrollOffset += delta;
  }

  public boolean isSelected()
  {
    // The centre band runs from controlHeight/2 - itemHeight/2 + 2 to controlHeight/2 +
    // itemHeight/2 - 2. A row is selected if its top or bottom lies in the band or it spans the
    // whole band. Example: controlHeight 200, itemHeight 40 gives band 82..118, so a row top of 90
    // is selected and one of 30 (bottom 70) is not.
    return ((this.scrollOffset + this.dragOffset >= picker.controlHeight / 2.0F - picker.itemHeight / 2 + 2.0F) && (this.scrollOffset + this.dragOffset <= picker.controlHeight / 2.0F + picker.itemHeight / 2 - 2.0F)) || ((this.scrollOffset + this.dragOffset + picker.itemHeight >= picker.controlHeight / 2.0F - picker.itemHeight / 2 + 2.0F) && (this.scrollOffset + this.dragOffset + picker.itemHeight <= picker.controlHeight / 2.0F + picker.itemHeight / 2 - 2.0F)) || ((this.scrollOffset + this.dragOffset <= picker.controlHeight / 2.0F - picker.itemHeight / 2 + 2.0F) && (this.scrollOffset + this.dragOffset + picker.itemHeight >= picker.controlHeight / 2.0F + picker.itemHeight / 2 - 2.0F));
  }

  public float getOffsetFromCenter()
  {
    // Positive while the row is above its centred position. Example: controlHeight 200, itemHeight
    // 40 and a row top at 70 give 100 - 20 - 70 = 10.
    return picker.controlHeight / 2.0F - picker.itemHeight / 2 - (this.scrollOffset + this.dragOffset);
  }
}
