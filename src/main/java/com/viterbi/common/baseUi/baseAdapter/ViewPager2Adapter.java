/*
 * Keeps two parallel lists, fragments and their ids, which FragmentStateAdapter reads by position.
 * addFragment appends to both and clearAllFragment empties both, so index i of one list always
 * matches index i of the other.
 */
package com.viterbi.common.baseUi.baseAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments for a ViewPager2. Each added fragment gets a new id, so after
 * clearAllFragment, addFragment and notifyDataSetChanged the pager shows the new fragments.
 */
public class ViewPager2Adapter extends FragmentStateAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<Long> ids = new ArrayList<>();
    /**
     * This counter is not reset by clearAllFragment, so ids from before a clear are not reused.
     * After adding ids 0 and 1, clearing and adding again gives id 2.
     */
    private long nextId;

    public ViewPager2Adapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public ViewPager2Adapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public ViewPager2Adapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        for (Fragment fragment : fragments) {
            addFragment(fragment);
        }
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        ids.add(nextId++);
    }

    public void clearAllFragment() {
        fragments.clear();
        ids.clear();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // FragmentStateAdapter asks this about a stored fragment's id. A cleared id is not found,
        // so the old fragment is dropped instead of reused.
        return ids.contains(itemId);
    }
}
