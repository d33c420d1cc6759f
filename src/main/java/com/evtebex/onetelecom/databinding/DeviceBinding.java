/*
 * Binds the device layout, a RelativeLayout holding a login Button and a passwordpin EditText, and
 * exposes both as final fields. inflate builds the view tree and hands it to bind, which looks up
 * each child by id and fails at once if one is absent. A returned binding therefore always has
 * non-null fields.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtebex.onetelecom.R;

public final class DeviceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button login;

    @NonNull
    public final EditText passwordpin;

    private DeviceBinding(@NonNull RelativeLayout rootView, @NonNull Button login, @NonNull EditText passwordpin) {
        this.rootView = rootView;
        this.login = login;
        this.passwordpin = passwordpin;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException; the one-argument inflate passes false, so it never reaches
            // this line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, when one fails, the error below names
        // exactly the view that was not found. For example, if login is present but passwordpin is
        // absent, id ends as R.id.passwordpin.
        int id = R.id.login;
        Button login = (Button) ViewBindings.findChildViewById(rootView, id);
        if (login != null) {
            id = R.id.passwordpin;
            EditText passwordpin = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordpin != null) {
                return new DeviceBinding((RelativeLayout) rootView, login, passwordpin);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
