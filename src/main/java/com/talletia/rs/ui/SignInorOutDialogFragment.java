/*
 * Empty dialog fragment that takes all behaviour from BaseLogDialogFragment.
 */
package com.talletia.rs.ui;

import com.talletia.rs.ui.base.BaseLogDialogFragment;

public class SignInorOutDialogFragment extends BaseLogDialogFragment {
}
