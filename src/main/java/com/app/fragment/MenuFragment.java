/*
 * Shows a horizontal strip of image URLs passed in through the fragment's arguments. newInstance
 * stores the list in a Bundle, and onCreateView inflates the layout and calls initcomponents. That
 * method reads the list back and calls getdata, which hands the list to MenuAdapter and gives the
 * empty-state label, the list and its size to a Methods helper. Each row gives its URL to another
 * Methods helper along with its image view and progress bar. Tapping a row opens
 * FullScreenFragment as a dialog with the whole list and the tapped URL.
 */
package com.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Util.Methods;
import com.app.bhojdeals.R;

import java.util.ArrayList;

public class MenuFragment extends BaseFragment
{
    private static final String ARG_PARAM1 = "param1";
    private RecyclerView recycle_menu;
    private TextView tvNotFound;
    /**
     * Starts as an empty list so the adapter and the size check still have a list when the
     * fragment has no arguments.
     */
    ArrayList<String> arr = new ArrayList<>();
    private MenuAdapter menuAdapter;

    public MenuFragment() {
        // Required empty public constructor
    }

    /**
     * The list goes into the arguments Bundle rather than a field, so it survives the system
     * recreating the fragment through the empty constructor.
     */
    public static MenuFragment newInstance(ArrayList<String> param1) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        initcomponents();
        return rootView;
    }

    private void initcomponents() {
        recycle_menu = (RecyclerView)rootView. findViewById(R.id. recycle_menu);
        tvNotFound= (TextView)rootView.findViewById(R.id.tv_notfound);
        tvNotFound.setVisibility(View.GONE);
        // Declared as the base type, so each LinearLayoutManager setting below needs a cast.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        ((LinearLayoutManager) mLayoutManager).setSmoothScrollbarEnabled(true);
        ((LinearLayoutManager) mLayoutManager).scrollToPosition(0);
        recycle_menu.setLayoutManager(mLayoutManager);
        recycle_menu.setItemAnimator(new DefaultItemAnimator());
        // Without this check, a fragment made with the plain constructor would fail on null
        // arguments; arr then keeps its empty default.
        if (getArguments() != null) {
            arr= getArguments().getStringArrayList(ARG_PARAM1);
        }
        // Must run after both views are found, because getdata uses recycle_menu and tvNotFound.
        getdata();
    }

    private void getdata() {
         menuAdapter = new MenuAdapter(getActivity(),arr);
        recycle_menu.setAdapter(menuAdapter);
        tvNotFound.setText("No menus available.");
        tvNotFound.setTextColor(getResources().getColor(R.color.deal_detail_bhojdeal_button_color));
        // The text and colour are set first, so the label is ready for the empty case, such as a
        // size of 0.
        Methods.checkDataSizeRecycleview(tvNotFound, recycle_menu, arr.size());
    }

    public class  MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
        private Context context;
        /**
         * Holds the same list object the fragment passed in, so the row count and the click
         * payload both come from it.
         */
        private ArrayList<String> arr;
        public  MenuAdapter(Context context,ArrayList<String> arr)
        {
            this.context=context;
            this.arr=arr;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_menu, viewGroup, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public int getItemCount() {
            return arr.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder vHolder, final int position) {
            try {
                // Any exception here is printed, and the row is then left without its click
                // listener.
                Methods.setImagefromUrlWithProgress(getActivity(), arr.get(position),vHolder.img_gallery,vHolder.progressBar);

                vHolder.ll_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle args=new Bundle();
                        // The dialog gets the full list under "arr" and the tapped URL under
                        // "current", taken from the position captured when the row was bound.
                        args.putStringArrayList("arr" , arr);
                        args.putString("current" , arr.get(position));
                        FullScreenFragment fragment=new FullScreenFragment();
                        fragment.setArguments(args);
                        // Shown as a dialog on the fragment's manager with the tag "TAG", over
                        // this screen and not in its place.
                        fragment.show(getFragmentManager(), "TAG");


                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /**
         * Looks up the row's views once when the row is created, so binding can reuse them without
         * calling findViewById again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img_gallery;
            private ProgressBar progressBar;
            LinearLayout ll_menu;
            public ViewHolder(View v) {
                super(v);
                ll_menu=(LinearLayout)v.findViewById(R.id.ll_menu);
                img_gallery = (ImageView) v.findViewById(R.id.img_gallery);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);


            }
        }
    }

}
