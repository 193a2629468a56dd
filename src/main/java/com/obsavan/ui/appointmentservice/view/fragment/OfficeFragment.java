package com.obsavan.ui.appointmentservice.view.fragment;

import com.obsavan.ui.base.view.BaseFragment;

/**
 * One page of the booking screen's sort tabs in medical mode. The screen only keeps these pages
 * in its list, so the page holds no view of its own.
 */
public class OfficeFragment extends BaseFragment {
}
