/*
 * Click handler for a group's message-prompt switch. It flips the switch's current state and
 * writes that one new value, in order, to the server, the switch view, the in-memory session map
 * and the local settings table.
 */
package com.veltezo.chat.activity;

import android.view.View;

import com.veltezo.app.customview.SwitchView;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.state.ChatSessionStore;

class EntourageGroupInfoActivity$MessagePromptSwitchListener implements View.OnClickListener
{

	private EntourageGroupInfoActivity activity;
	
	EntourageGroupInfoActivity$MessagePromptSwitchListener(EntourageGroupInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SwitchView messageSwitch = (SwitchView) v;
		// The new state is computed by inverting what the switch shows now, so the listener flips
		// the view itself below.
		boolean messagePromptIsOn = !messageSwitch.isSwitchOn();
		activity.sendSwitchStatusToServer(messagePromptIsOn);
		messageSwitch.setSwitchOn(messagePromptIsOn);
		ChatSessionStore.getPrivateContactMap().put(activity.mGroupId, messagePromptIsOn);
		ChatDatabaseHelper.getInstance(activity.getApplicationContext()).updateSettings(ChatSessionStore.getIdentity(), activity.mGroupId, "message_prompt_on", messagePromptIsOn ? "1" : "0");
	}

}
