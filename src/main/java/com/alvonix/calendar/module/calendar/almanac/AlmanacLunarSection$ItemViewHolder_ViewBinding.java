/*
 * Connects each view field of AlmanacLunarSection.ItemViewHolder to the view with the matching id
 * under a source view, and later releases those references. The constructor fills all 31 fields at
 * once through Utils.findRequiredViewAsType, which fails if an id is absent or the view has a
 * different class. Any layout given as the source must therefore contain every id listed here.
 * unbind clears the same fields and the stored holder, and may run only once per binding object.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.VerticalTextView;

/**
 * Keeps the one holder it writes into; a null target marks the binding as already released.
 */
public class AlmanacLunarSection$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; it is the only state this object keeps.
   */
  private AlmanacLunarSection.ItemViewHolder target;

  @UiThread
  public AlmanacLunarSection$ItemViewHolder_ViewBinding(AlmanacLunarSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Field names do not always match ids: date reads R.id.title, yi reads R.id.text_should and ji
    // reads R.id.text_forbid. Renaming either side means changing this line and the holder's
    // annotation together. The quoted string only names the field in the failure message.
    target.date = Utils.findRequiredViewAsType(source, R.id.title, "field 'date'", TextView.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.turn_left, "field 'left'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.turn_right, "field 'right'", ImageView.class);
    target.almanacDate = Utils.findRequiredViewAsType(source, R.id.almanac_date, "field 'almanacDate'", TextView.class);
    target.yi = Utils.findRequiredViewAsType(source, R.id.text_should, "field 'yi'", TextView.class);
    target.ji = Utils.findRequiredViewAsType(source, R.id.text_forbid, "field 'ji'", TextView.class);
    target.wx = Utils.findRequiredViewAsType(source, R.id.wx, "field 'wx'", TextView.class);
    target.cs = Utils.findRequiredViewAsType(source, R.id.cs, "field 'cs'", TextView.class);
    target.zs = Utils.findRequiredViewAsType(source, R.id.zs, "field 'zs'", TextView.class);
    target.ses = Utils.findRequiredViewAsType(source, R.id.ses, "field 'ses'", TextView.class);
    target.xx = Utils.findRequiredViewAsType(source, R.id.xx, "field 'xx'", TextView.class);
    // These three lookups cast to VerticalTextView, so a plain TextView carrying one of these ids
    // would fail the lookup.
    target.jsyq = Utils.findRequiredViewAsType(source, R.id.jsyq, "field 'jsyq'", VerticalTextView.class);
    target.jrts = Utils.findRequiredViewAsType(source, R.id.jrts, "field 'jrts'", VerticalTextView.class);
    target.xsyj = Utils.findRequiredViewAsType(source, R.id.xsyj, "field 'xsyj'", VerticalTextView.class);
    target.pzbj = Utils.findRequiredViewAsType(source, R.id.pzbj, "field 'pzbj'", TextView.class);
    target.translate = Utils.findRequiredViewAsType(source, R.id.almanac_translate, "field 'translate'", FrameLayout.class);
    // scyj is a container whose children the section fills one by one, so its children are not
    // bound individually here.
    target.scyj = Utils.findRequiredViewAsType(source, R.id.scyj_container, "field 'scyj'", LinearLayout.class);
    target.cai_shen = Utils.findRequiredViewAsType(source, R.id.cai_shen, "field 'cai_shen'", TextView.class);
    target.xi_shen = Utils.findRequiredViewAsType(source, R.id.xi_shen, "field 'xi_shen'", TextView.class);
    target.gui_shen = Utils.findRequiredViewAsType(source, R.id.gui_shen, "field 'gui_shen'", TextView.class);
    target.sheng_men = Utils.findRequiredViewAsType(source, R.id.sheng_men, "field 'sheng_men'", TextView.class);
    target.yiji = Utils.findRequiredViewAsType(source, R.id.yiji, "field 'yiji'", RelativeLayout.class);
    target.wx_container = Utils.findRequiredViewAsType(source, R.id.wx_container, "field 'wx_container'", LinearLayout.class);
    target.cs_container = Utils.findRequiredViewAsType(source, R.id.cs_container, "field 'cs_container'", LinearLayout.class);
    target.zs_container = Utils.findRequiredViewAsType(source, R.id.zs_container, "field 'zs_container'", LinearLayout.class);
    target.js_container = Utils.findRequiredViewAsType(source, R.id.js_container, "field 'js_container'", LinearLayout.class);
    target.ts_container = Utils.findRequiredViewAsType(source, R.id.ts_container, "field 'ts_container'", LinearLayout.class);
    target.xs_container = Utils.findRequiredViewAsType(source, R.id.xs_container, "field 'xs_container'", LinearLayout.class);
    target.pzbj_container = Utils.findRequiredViewAsType(source, R.id.pzbj_container, "field 'pzbj_container'", LinearLayout.class);
    target.ses_container = Utils.findRequiredViewAsType(source, R.id.ses_container, "field 'ses_container'", RelativeLayout.class);
    target.xx_container = Utils.findRequiredViewAsType(source, R.id.xx_container, "field 'xx_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before the fields are cleared makes a second
    // unbind call throw instead of clearing twice.
    AlmanacLunarSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here. A field added there needs a matching line
    // in this list, or the holder keeps a reference to a stale view.
    target.date = null;
    target.left = null;
    target.right = null;
    target.almanacDate = null;
    target.yi = null;
    target.ji = null;
    target.wx = null;
    target.cs = null;
    target.zs = null;
    target.ses = null;
    target.xx = null;
    target.jsyq = null;
    target.jrts = null;
    target.xsyj = null;
    target.pzbj = null;
    target.translate = null;
    target.scyj = null;
    target.cai_shen = null;
    target.xi_shen = null;
    target.gui_shen = null;
    target.sheng_men = null;
    target.yiji = null;
    target.wx_container = null;
    target.cs_container = null;
    target.zs_container = null;
    target.js_container = null;
    target.ts_container = null;
    target.xs_container = null;
    target.pzbj_container = null;
    target.ses_container = null;
    target.xx_container = null;
  }
}
