package com.cysato.android.yovo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.dialogs.EditNicknameDialog;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.state.FlagValue;
import com.cysato.android.yovo.util2.Logger;
import com.squareup.otto.Subscribe;

public class SettingsFragment extends Fragment {

    private TextView editNicknameView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.error(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // editNicknameView must be set before handleNickNameUpdated runs, whether that is the
        // direct call below or a bus event.
        editNicknameView = (TextView) view.findViewById(R.id.edit_nickname);
        editNicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsFragment.this.showNicknameDialog();
            }
        });

        // set the nickname prompt text
        handleNickNameUpdated(null);

        // find the invite friends textview
        view.findViewById(R.id.invite_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invite row calls inviteFriends, which passes the invite intent to
                // startActivity(...).
                SettingsFragment.this.inviteFriends();
            }
        });

        // set up the save my pictures switch
        Switch saveMyShotsSwitch = (Switch) view.findViewById(R.id.save_my_shots_switch);
        // The stored value is applied before the listener is attached, so this setChecked does not
        // write it back.
        saveMyShotsSwitch.setChecked(YovoFileManager.getInstance().isSaveMyShotsEnabled());
        saveMyShotsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                YovoFileManager.getInstance().setSaveMyShotsEnabled(state);
            }
        });

        // set up the Ken Burns switch
        Switch kenBurnsSwitch = (Switch) view.findViewById(R.id.ken_burns_switch);
        // As above, the stored state is applied before the listener exists.
        kenBurnsSwitch.setChecked(YovoFileManager.getInstance().isKenBurnsEnabled());
        kenBurnsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                YovoFileManager.getInstance().setKenBurnsEnabled(state);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        YovoHelper.trackScreen("Settings");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lets bus events reach handleNickNameUpdated. It is paired with unregister
        // in onPause().
        BusProvider.register(this);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause() so that no event arrives during teardown.
        BusProvider.unregister(this);
        super.onPause();
    }

    final void inviteFriends() {
        startActivity(YovoHelper.getInstance().createInviteIntent());
    }

    final void showNicknameDialog() {
        // The tag identifies this dialog instance among fragments.
        EditNicknameDialog.newInstance().show(getFragmentManager(), FRAGMENT_TAG_EDIT_NICKNAME);
    }

    @Subscribe
    public void handleNickNameUpdated(FlagValue flagValue) {
        // show "create" or "change" depending on whether a nickname is set
        editNicknameView.setText(TextUtils.isEmpty(YovoFileManager.getInstance().getClient().getFullName())
                ? getResources().getString(R.string.create_nickname)
                : getResources().getString(R.string.change_nickname));
    }

    private static final String FRAGMENT_TAG_EDIT_NICKNAME = "FRAGMENT_TAG_EDIT_NICKNAME";
    public static final String TAG = SettingsFragment.class.getSimpleName();
}
