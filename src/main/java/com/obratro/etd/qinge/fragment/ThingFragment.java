/*
 * Lists the user's things grouped under sticky catalog headers. The list is read again from
 * ThingService when the view is created, on swipe refresh, after a delete and after an OK result.
 * reload asks for each catalog in the spinner adapter's order and joins the lists, so each
 * catalog's things sit together, which the header ids need. The add menu item, the FAB and a row
 * click all open AddActivity through openForm, and a long press offers a single delete action.
 */
package com.obratro.etd.qinge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.activity.AddActivity;
import com.obratro.etd.qinge.adapter.CatalogSpinnerAdapter;
import com.obratro.etd.qinge.logic.ThingService;
import com.obratro.etd.qinge.model.Thing;
import com.obratro.etd.qinge.widget.DividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import static com.obratro.etd.qinge.Constants.BUSINESS_TYPE_THING;
import static com.obratro.etd.qinge.Constants.EXTRA_BUSINESS_TYPE;
import static com.obratro.etd.qinge.Constants.EXTRA_MODEL;
import static com.obratro.etd.qinge.Constants.EXTRA_POSITION;

/**
 * The user's things, one section per catalog. Add/edit go through AddActivity; delete moves a thing
 * to trash, and deleting in trash marks it deleted.
 */
public class ThingFragment extends BaseFrameFragment {

    /**
     * Sections in the spinner's catalog order; the position is also the sticky header id.
     */
    private final CatalogSpinnerAdapter catalogs = new CatalogSpinnerAdapter();

    /**
     * Built with the fragment so that the sticky-header decoration made in onCreateView can wrap
     * it.
     */
    private ThingAdapter thingAdapter = new ThingAdapter();
    /**
     * Null until onCreateView runs; reload uses it, so reload must not run before the view is
     * made.
     */
    private StickyRecyclerHeadersDecoration headersDecor;

    public static ThingFragment newInstance() {
        return new ThingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called and the add action does not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_common_list, container, false);
        swipeRefreshLayout.setColorSchemeResources(R.color.etd_pink_mild2);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
                // reload returns once the adapter holds the new list, so the spinner is stopped
                // straight after.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        RecyclerView recyclerView = (RecyclerView) swipeRefreshLayout.findViewById(R.id.recyler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(swipeRefreshLayout.getContext()));
        headersDecor = new StickyRecyclerHeadersDecoration(thingAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(thingAdapter);
        // Runs after headersDecor is assigned above; called earlier, it would fail on the null
        // decoration.
        reload();
        return swipeRefreshLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.thing_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                // null and -1 mark a new thing, the same as the FAB.
                openForm(null, -1);
                break;
        }
        return super.onOptionsItemSelected(item);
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
                openForm(null, -1);
            }
        };
    }

    /**
     * MainActivity hands every result to the current fragment; any saved or removed thing may have
     * changed catalog, so the whole list is read again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads, and the request code is not checked, so any OK result that
        // reaches this fragment reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    /** The thing form: a new thing with null and -1, else the thing at its list position. */
    private void openForm(Thing thing, int position) {
        Intent intent = new Intent(getActivity(), AddActivity.class);
        intent.putExtra(EXTRA_BUSINESS_TYPE, BUSINESS_TYPE_THING);
        intent.putExtra(EXTRA_MODEL, thing);
        intent.putExtra(EXTRA_POSITION, position);
        // Started on the activity, not the fragment, so the result comes to the activity's
        // onActivityResult with BUSINESS_TYPE_THING as the request code.
        getActivity().startActivityForResult(intent, BUSINESS_TYPE_THING);
    }

    private void reload() {
        List<Thing> things = new ArrayList<>();
        // Querying catalog by catalog keeps each catalog's things contiguous and in spinner order.
        // For example, two inbox things followed by one upcoming thing give header ids 0, 0, 1.
        for (int i = 0; i < catalogs.getCount(); i++) {
            things.addAll(ThingService.queryByCatalog(catalogs.getItem(i), airloy));
        }
        thingAdapter.setDatas(things);
        // Clears the headers the decoration has stored, so they are rebuilt from the new list.
        headersDecor.invalidateHeaders();
    }

    class ThingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        private List<Thing> mValues = new ArrayList<>();

        void setDatas(List<Thing> things) {
            // The given list is kept as is, not copied, and it replaces the old list whole.
            mValues = things;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thing, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView titleText = (TextView) holder.itemView.findViewById(R.id.text_title);
            TextView descriptionText = (TextView) holder.itemView.findViewById(R.id.text_description);
            final Thing thing = mValues.get(position);
            titleText.setText(thing.getTitle());
            descriptionText.setText(thing.getDescription());

            // click: edit in AddActivity
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects any change since the row
                    // was bound.
                    openForm(thing, holder.getAdapterPosition());
                }
            });
            // long press: delete (to trash; in trash: deleted)
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog has one item, so any selection is the delete action.
                    new MaterialDialog.Builder(v.getContext())
                            .title(thing.getTitle())
                            .items(getString(R.string.action_delete))
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    ThingService.fullDelete(thing, airloy);
                                    // The whole list is read again, since the thing may now belong
                                    // to another catalog section or be gone.
                                    reload();
                                }
                            })
                            .show();
                    // Returning true consumes the long press, so the click listener does not also
                    // run.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        @Override
        public long getHeaderId(int position) {
            // A catalog that is not in the spinner list gets position 0 and so falls under the
            // first header.
            return catalogs.getPosition(mValues.get(position).getCatalog());
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_header_left, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView.findViewById(android.R.id.title);
            // The header id is a spinner position from 0 to 3, so narrowing it to int keeps its
            // value for getTextRes.
            textView.setText(catalogs.getTextRes((int) getHeaderId(position)));
        }
    }
}
