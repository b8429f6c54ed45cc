/*
 * Shows the about screen as three tabs in a ViewPager, holding FragmentAbout, FragmentCrediti and
 * FragmentTraduzioni in a TabsPagerAdapter, with a TabLayout tied to the pager.
 */
package it.Bratatix.calcoliilluminotecnici.activityvarie;

import androidlib.core.app.activities.BaseActivity;
import androidlib.core.utils.TabsPagerAdapter;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityAbout extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);

		setActionBarTitle(R.string.about);

		ViewPager pagerViewPager = (ViewPager) findViewById(R.id.pager);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

		TabsPagerAdapter tabAdapter = new TabsPagerAdapter(this.getSupportFragmentManager());
		FragmentAbout fragmentAbout = new FragmentAbout();
		FragmentCrediti fragmentCrediti = new FragmentCrediti();
		FragmentTraduzioni fragmentTraduzioni = new FragmentTraduzioni();

		// Fragments and titles are added in pairs, so each title sits at the same index as its
		// fragment. The order of these pairs is the tab order.
		tabAdapter.fragments.add(fragmentAbout);
		tabAdapter.titles.add(getString(R.string.about));
		tabAdapter.fragments.add(fragmentCrediti);
		tabAdapter.titles.add(getString(R.string.crediti));
		tabAdapter.fragments.add(fragmentTraduzioni);
		tabAdapter.titles.add(getString(R.string.traduzioni));

		pagerViewPager.setAdapter(tabAdapter);
		// Linking the TabLayout to the pager keeps the selected tab and the visible page in step.
		tabLayout.setupWithViewPager(pagerViewPager);
	}
}
