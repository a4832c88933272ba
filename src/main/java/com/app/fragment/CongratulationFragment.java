/*
 * Shows a congratulation screen for a redeemed coupon, built from three strings that newInstance
 * stores in the fragment's arguments and initcomponent reads back. The coupon title is rendered as
 * HTML in the discount text. onCreateView sets up the toolbar, inflates the layout, loads the zoom
 * and click animations and hides the main layout. onActivityCreated then reveals that layout after
 * 500 ms with a zoom-in, and 1500 ms later smileAnimate pulses the smiley. Tapping the smiley
 * moves to HomeFragment after one second, and the share text opens a share intent built from the
 * discount value and DealDetailFragment.res_title.
 */
package com.app.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bhojdeals.R;
import com.app.social.Sharing;

public class CongratulationFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Argument keys written by newInstance and looked up by initcomponent; both sides read these
     * same fields, so the values only reach the screen if the keys match.
     */
    public static String couponTitleBundleName = "couponTitleBundleName";
    public static String restaurantBundleName = "restaurantBundleName";
    public static String couponDiscountBundleName = "couponDiscountBundleName";
    ImageView iv_smile;
    Animation anim_zoom_in, anim_zoom_out, animClick;
    RelativeLayout rl_main;
    int height = 0;
    /**
     * Each value stays "" when its key is absent from the arguments, so an instance created
     * without newInstance shows an empty title and shares an empty discount.
     */
    public String couponTitleValue = "";
    public String restaurantNameValue = "";
    public String couponDiscountValue = "";
    private TextView txt_discount;
    private TextView txt_share;
    /**
     * Set on the first smiley tap and cleared only after the delayed navigation runs, so further
     * taps during that one-second window are ignored.
     */
    boolean isSmileyClicked = false;

    public CongratulationFragment()
    {
    }

    /**
     * The values travel in the arguments Bundle rather than in fields, so they are still there
     * when the framework re-creates the fragment from its arguments.
     */
    public static CongratulationFragment newInstance(String couponTitle, String restaurantName, String couponDiscount)
    {
        CongratulationFragment fragment = new CongratulationFragment();
        Bundle args = new Bundle();
        args.putString(couponTitleBundleName, couponTitle);
        args.putString(restaurantBundleName, restaurantName);
        args.putString(couponDiscountBundleName, couponDiscount);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        try
        {
            mActivity.drawerdisable(true);
            mActivity.setToolBar(true, View.GONE, "Thank You", View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, getString(R.string.congratulation_screen), View.GONE);

            rootView = inflater.inflate(R.layout.fragment_congratulations, container, false);

            anim_zoom_in = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            anim_zoom_out = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
            animClick = AnimationUtils.loadAnimation(getActivity(), R.anim.img_click);
            // initcomponent must run before the next line, because it is what assigns rl_main; the
            // layout starts hidden so the delayed zoom-in in onActivityCreated can reveal it.
            initcomponent();
            rl_main.setVisibility(View.GONE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        try
        {

            // Both delays use this one handler: the first runnable fires about 500 ms after this
            // call and posts the second, so smileAnimate starts roughly 2000 ms in.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    rl_main.setVisibility(View.VISIBLE);

                    try
                    {
                        rootView.startAnimation(anim_zoom_in);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            smileAnimate();
                        }
                    }, 1500);
                }

            }, 500);


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void smileAnimate()
    {
        try
        {
            // With a 2000 ms total and a 1000 ms interval, the timer ticks about once per second,
            // so the click animation replays roughly twice; onFinish does nothing.
            new CountDownTimer(2000, 1000)
            {

                @Override
                public void onFinish()
                {

                }

                @Override
                public void onTick(long millisUntilFinished)
                {
                    iv_smile.startAnimation(animClick);
                }
            }.start();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initcomponent()
    {
        try
        {
            iv_smile = (ImageView) rootView.findViewById(R.id.iv_smile);
            iv_smile.setOnClickListener(this);
            txt_discount = (TextView) rootView.findViewById(R.id.txt_discount);
            rl_main = (RelativeLayout) rootView.findViewById(R.id.rl_main);
            if (getArguments() != null)
            {
                if (getArguments().containsKey(couponTitleBundleName))
                {
                    couponTitleValue = getArguments().getString(couponTitleBundleName);
                }
                if (getArguments().containsKey(restaurantBundleName))
                {
                    restaurantNameValue = getArguments().getString(restaurantBundleName);
                }
                if (getArguments().containsKey(couponDiscountBundleName))
                {
                    couponDiscountValue = getArguments().getString(couponDiscountBundleName);
                }

            }
            // The title is parsed as HTML, so markup in the coupon title shows as styled text
            // rather than literally.
            txt_discount.setText(Html.fromHtml(couponTitleValue));

            txt_share = (TextView) rootView.findViewById(R.id.txt_share);
            txt_share.setOnClickListener(this);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Runs after super.onDestroy and starts a zoom-out on the main layout as the fragment
            // is torn down.
            rl_main.startAnimation(anim_zoom_out);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                case R.id.iv_smile:
                {
                    try
                    {
                        if (!isSmileyClicked)
                        {
                            isSmileyClicked = true;
                            // The tap animation plays during the 1000 ms delay before HomeFragment
                            // is pushed; the flag is reset inside the runnable, after the push.
                            v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.img_click));
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 2);
                                    isSmileyClicked = false;
                                }
                            }, 1000);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.txt_share:
                {
                    // The restaurant in the message comes from the static
                    // DealDetailFragment.res_title, not from restaurantNameValue, so it holds
                    // whatever that field last held.
                    String msg=" I just "+couponDiscountValue+" at "+DealDetailFragment.res_title+" by using acmeshop.example. You can also download your free app from here";
                    Sharing.ShareIntentRedeemshare(mActivity, msg);
                }
                break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
