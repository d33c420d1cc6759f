/*
 * Holds typed references to the views of the fragment_home_ui layout, so callers use fields
 * instead of repeated id lookups. Either inflate overload creates the layout and passes its root
 * to bind. bind resolves each required child by id and constructs the binding only when every
 * lookup succeeds; otherwise it throws a NullPointerException naming the first view not found. The
 * root LinearLayout is stored privately, returned by getRoot, and also exposed as
 * swipeHomeContainer, so both refer to the same object.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances exist only through bind, since the constructor is private, so each field is set once
 * and is non-null for the binding's lifetime.
 */
public final class FragmentHomeUiBinding implements ViewBinding {
    /**
     * Root of the inflated hierarchy, the same object as swipeHomeContainer; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout add;

    @NonNull
    public final GridView atachviewx;

    @NonNull
    public final TextView balance;

    @NonNull
    public final TextView fd;

    @NonNull
    public final LinearLayout history;

    @NonNull
    public final ImageView hm;

    @NonNull
    public final LinearLayout itop;

    @NonNull
    public final CircleImageView ivCircularUserImage;

    @NonNull
    public final TextView lev;

    @NonNull
    public final LinearLayout myuser;

    @NonNull
    public final TextView news;

    @NonNull
    public final ImageView notic;

    @NonNull
    public final TextView notice;

    @NonNull
    public final LinearLayout offer;

    @NonNull
    public final LinearLayout refil;

    /**
     * Not looked up among the children: bind assigns the root view itself here, cast to
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout swipeHomeContainer;

    @NonNull
    public final CardView top;

    @NonNull
    public final LinearLayout transfer;

    @NonNull
    public final RelativeLayout uitop;

    @NonNull
    public final View vi;

    /**
     * Only stores the references; bind has already checked each looked-up view for null, so no
     * check is repeated here.
     */
    private FragmentHomeUiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout add,
            @NonNull GridView atachviewx, @NonNull TextView balance, @NonNull TextView fd,
            @NonNull LinearLayout history, @NonNull ImageView hm, @NonNull LinearLayout itop,
            @NonNull CircleImageView ivCircularUserImage, @NonNull TextView lev,
            @NonNull LinearLayout myuser, @NonNull TextView news, @NonNull ImageView notic,
            @NonNull TextView notice, @NonNull LinearLayout offer, @NonNull LinearLayout refil,
            @NonNull LinearLayout swipeHomeContainer, @NonNull CardView top,
            @NonNull LinearLayout transfer, @NonNull RelativeLayout uitop, @NonNull View vi) {
        this.rootView = rootView;
        this.add = add;
        this.atachviewx = atachviewx;
        this.balance = balance;
        this.fd = fd;
        this.history = history;
        this.hm = hm;
        this.itop = itop;
        this.ivCircularUserImage = ivCircularUserImage;
        this.lev = lev;
        this.myuser = myuser;
        this.news = news;
        this.notic = notic;
        this.notice = notice;
        this.offer = offer;
        this.refil = refil;
        this.swipeHomeContainer = swipeHomeContainer;
        this.top = top;
        this.transfer = transfer;
        this.uitop = uitop;
        this.vi = vi;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so the root is left unattached and gets no layout parameters
     * from a container.
     */
    @NonNull
    public static FragmentHomeUiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeUiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout parameters from parent without
        // attaching, so the layout's own root is what gets bound.
        View root = inflater.inflate(R.layout.fragment_home_ui, parent, false);
        // With attachToParent true, parent must be non-null, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a child lookup fails the exception is thrown while
        // root is already inside parent.
        return bind(root);
    }

    /**
     * Looks up the required children in a fixed order inside the labeled block. Each step stores
     * its id in id before the lookup, so when a lookup returns null the break leaves id holding
     * that view's id. For example, if add and atachviewx are found but balance is not, the block
     * exits with id equal to R.id.balance, and the message names balance rather than any later
     * view.
     */
    @NonNull
    public static FragmentHomeUiBinding bind(@NonNull View rootView) {
        // Declared outside the block so the last attempted id survives the break and reaches the
        // error path.
        int id;
        missingId: {
            id = R.id.add;
            LinearLayout add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) {
                break missingId;
            }

            id = R.id.atachviewx;
            GridView atachviewx = ViewBindings.findChildViewById(rootView, id);
            if (atachviewx == null) {
                break missingId;
            }

            id = R.id.balance;
            TextView balance = ViewBindings.findChildViewById(rootView, id);
            if (balance == null) {
                break missingId;
            }

            id = R.id.fd;
            TextView fd = ViewBindings.findChildViewById(rootView, id);
            if (fd == null) {
                break missingId;
            }

            id = R.id.history;
            LinearLayout history = ViewBindings.findChildViewById(rootView, id);
            if (history == null) {
                break missingId;
            }

            id = R.id.hm;
            ImageView hm = ViewBindings.findChildViewById(rootView, id);
            if (hm == null) {
                break missingId;
            }

            id = R.id.itop;
            LinearLayout itop = ViewBindings.findChildViewById(rootView, id);
            if (itop == null) {
                break missingId;
            }

            id = R.id.iv_circular_user_image;
            CircleImageView ivCircularUserImage = ViewBindings.findChildViewById(rootView, id);
            if (ivCircularUserImage == null) {
                break missingId;
            }

            id = R.id.lev;
            TextView lev = ViewBindings.findChildViewById(rootView, id);
            if (lev == null) {
                break missingId;
            }

            id = R.id.myuser;
            LinearLayout myuser = ViewBindings.findChildViewById(rootView, id);
            if (myuser == null) {
                break missingId;
            }

            id = R.id.news;
            TextView news = ViewBindings.findChildViewById(rootView, id);
            if (news == null) {
                break missingId;
            }

            id = R.id.notic;
            ImageView notic = ViewBindings.findChildViewById(rootView, id);
            if (notic == null) {
                break missingId;
            }

            id = R.id.notice;
            TextView notice = ViewBindings.findChildViewById(rootView, id);
            if (notice == null) {
                break missingId;
            }

            id = R.id.offer;
            LinearLayout offer = ViewBindings.findChildViewById(rootView, id);
            if (offer == null) {
                break missingId;
            }

            id = R.id.refil;
            LinearLayout refil = ViewBindings.findChildViewById(rootView, id);
            if (refil == null) {
                break missingId;
            }

            // Takes the root itself, not a child. A root that is not a LinearLayout fails here
            // with ClassCastException, before the lookups of top, transfer, uitop and vi run.
            LinearLayout swipeHomeContainer = (LinearLayout) rootView;

            id = R.id.top;
            CardView top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            id = R.id.transfer;
            LinearLayout transfer = ViewBindings.findChildViewById(rootView, id);
            if (transfer == null) {
                break missingId;
            }

            id = R.id.uitop;
            RelativeLayout uitop = ViewBindings.findChildViewById(rootView, id);
            if (uitop == null) {
                break missingId;
            }

            id = R.id.vi;
            View vi = ViewBindings.findChildViewById(rootView, id);
            if (vi == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; rootView is cast again for the private
            // root field, the same object as swipeHomeContainer.
            return new FragmentHomeUiBinding((LinearLayout) rootView, add, atachviewx, balance, fd,
                    history, hm, itop, ivCircularUserImage, lev, myuser, news, notic, notice, offer,
                    refil, swipeHomeContainer, top, transfer, uitop, vi);
        }
        // Reached only through break. It turns the numeric id into its resource name, in the form
        // "package:id/entry" such as "com.evtebex.onetelecom:id/top", so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
