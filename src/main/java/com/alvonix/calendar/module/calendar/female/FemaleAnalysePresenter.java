package com.alvonix.calendar.module.calendar.female;

import com.alvonix.calendar.module.base.BasePresenter;

/**
 * The presenter of the cycle analysis; the fragment reads the records from MenstrualCalendar
 * itself.
 */
public class FemaleAnalysePresenter extends BasePresenter<FemaleAnalyseFragment> {
}
