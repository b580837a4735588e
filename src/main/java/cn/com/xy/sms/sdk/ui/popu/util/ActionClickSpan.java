/*
 * Clickable text span that, on a tap, reads click switches from its parameter map and passes the
 * "actionData" string of its JSON to DuoquUtils. It uses the Activity variant when the view's
 * context is an Activity and the plain Context variant otherwise. The colors, pressed state and
 * underline flag from the setters only affect how updateDrawState paints the text, so a caller
 * changes them and then redraws.
 */
package cn.com.xy.sms.sdk.ui.popu.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.SoundEffectConstants;
import android.view.View;

import cn.com.xy.sms.sdk.util.DuoquUtils;

import java.util.Map;

import org.json.JSONObject;

public class ActionClickSpan extends ClickableSpan
{
  private Map<String, String> actionParams = null;
  private boolean busy = false;
  private JSONObject actionJson;
  private int normalColor = 0;
  private int pressedColor = 0;
  private boolean pressed;
  private boolean underline;

  public ActionClickSpan(JSONObject actionJson, Map<String, String> actionParams)
  {
    this.actionJson = actionJson;
    this.actionParams = actionParams;
  }

  /**
   * Zero means "leave unchanged", so a color of 0 is never stored, and updateDrawState reads a
   * zero field as unset.
   */
  public final void setColors(int normalColor, int pressedColor)
  {
    if (normalColor != 0)
      this.normalColor = normalColor;
    if (pressedColor != 0)
      this.pressedColor = pressedColor;
  }

  public final void setPressed(boolean pressed)
  {
    this.pressed = pressed;
  }

  public final void setUnderline(boolean underline)
  {
    this.underline = underline;
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      if (this.actionParams != null)
      {
        // The value is joined to a string, so a missing or null value becomes "null" and the span
        // stays clickable; only "false", in any case, stops the click.
        if ((this.actionParams.containsKey("isClickAble")) && ("false".equalsIgnoreCase("" + this.actionParams.get("isClickAble"))))
          return;
        if ((this.actionParams.containsKey("playSound")) && (Boolean.parseBoolean(this.actionParams.get("playSound"))))
          view.playSoundEffect(SoundEffectConstants.CLICK);
      }
    }
    catch (Exception e)
    {
    }
    try
    {
      ViewUtil.clearSpan();
      // The flag is cleared in the finally block after every call, so it only refuses a click that
      // arrives while doAction is still running, such as a nested one.
      if (!this.busy)
      {
        this.busy = true;
        Context context = view.getContext();
        String actionData = this.actionJson.optString("actionData");
        if ((context instanceof Activity))
          DuoquUtils.doAction((Activity)context, actionData, this.actionParams);
        else
          DuoquUtils.doActionContext(context, actionData, this.actionParams);
      }
    }
    catch (Throwable e)
    {
    }
    finally
    {
      this.busy = false;
    }
  }

  @Override
  public void updateDrawState(TextPaint paint)
  {
    super.updateDrawState(paint);
    // Both colors must be set; with only one, the paint keeps the color that ClickableSpan chose.
    if ((this.pressedColor != 0) && (this.normalColor != 0))
      paint.setColor(this.pressed ? this.pressedColor : this.normalColor);
    // The underline is always shown when the flag is set, and otherwise only while the span is
    // pressed.
    if (this.underline)
      paint.setUnderlineText(true);
    else
      paint.setUnderlineText(this.pressed);
  }
}
