package com.obratro.etd.qinge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.adapter.TitleFragmentPagerAdapter;
import com.obratro.etd.qinge.logic.TodoService;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Todo;

import java.io.Serializable;

import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_GOAL;
import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_TODO;
import static com.obratro.etd.qinge.Constants.EXTRA_MODEL;
import static com.obratro.etd.qinge.Constants.EXTRA_POSITION;

/**
 * all pages can be switched between each other, with a tab-layout
 */
public class PrimaryFragment extends BaseFrameFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TodoListRecentFragment todoFragment;
    private GoalFragment goalFragment;
    private StatusFragment bonusFragment;

    /**
     * Use this factory, which sets the child fragments. An instance that the framework
     * rebuilds through the plain constructor takes the restored ones in onCreateView.
     */
    public static PrimaryFragment newInstance() {
        PrimaryFragment instance = new PrimaryFragment();
        instance.todoFragment = new TodoListRecentFragment();
        instance.goalFragment = new GoalFragment();
        instance.bonusFragment = new StatusFragment();
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_tab, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every page alive, so the adapters used by quick-add
        // and onActivityResult are not torn down on swipes.
        viewPager.setOffscreenPageLimit(3);
        if (todoFragment == null) {
            // Rebuilt from saved state: the pager shows the pages that the child manager restored.
            for (Fragment page : getChildFragmentManager().getFragments()) {
                // Matched by class; a page the manager did not restore leaves its field null.
                if (page instanceof TodoListRecentFragment) todoFragment = (TodoListRecentFragment) page;
                if (page instanceof GoalFragment) goalFragment = (GoalFragment) page;
                if (page instanceof StatusFragment) bonusFragment = (StatusFragment) page;
            }
        }

        // The child fragment manager nests the pages under this fragment, so they are saved and
        // restored with it.
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getChildFragmentManager());
        adapter.addFragment(todoFragment, "待办");
        adapter.addFragment(goalFragment, "目标");
        adapter.addFragment(bonusFragment, "能量");
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public boolean isFabVisible() {
        return true;
    }

    @Override
    public View.OnClickListener getFabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.menu_todo_add)
                        .input(R.string.hint_todo_title, 0, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // TextUtils.isEmpty treats null and "" alike, so blank input adds
                                // nothing.
                                if (!TextUtils.isEmpty(input)) {
                                    String title = String.valueOf(input);
                                    todoFragment.todoAdapter.addTodo(TodoService.quickSave(title, airloy));
                                    if (viewPager.getCurrentItem() > 0) {
                                        Snackbar.make(viewPager, R.string.tip_todo_add, Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }).show();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and data is only read on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            Serializable model = data.getSerializableExtra(EXTRA_MODEL);
            // With no position extra the default is -1, which means a new item; any other value
            // replaces the item at that index.
            int position = data.getIntExtra(EXTRA_POSITION, -1);

            // The request code carries the business type, as GoalFragment sends its businessType
            // as the code; the model must be of the matching type for the casts below.
            switch (requestCode) {
                case BUSINESS_TYPE_TODO:
                    if (position == -1) {
                        todoFragment.todoAdapter.addTodo((Todo) model);
                    } else {
                        todoFragment.todoAdapter.updateTodo((Todo) model, position);
                    }
                    break;
                case BUSINESS_TYPE_GOAL:
                    if (position == -1) {
                        goalFragment.goalAdapter.addTarget((Target) model);
                    } else {
                        goalFragment.goalAdapter.updateTarget((Target) model, position);
                    }
                    break;
            }
        }
    }


}
