/*
 * Runs the inherited setup first, then overwrites the heading text and the url field. Because
 * super.initView() has already run, both values replace whatever it assigned.
 */
package com.galtalin.renyi.ui.activity;

import android.os.Bundle;

/**
 * The messages sent to the students of one class: the message centre's list, filtered by the extras "gradeid" and
 * "classid", for the teacher in "uid".
 */
public class HistoryMsgListActivity extends MsgListActivity {

    @Override
    protected void initView() {
        super.initView();
        headTitleTv.setText("历史消息");
        Bundle bundle = getIntent().getExtras();
        url = "https://www.school-app.example/index.php?s=teacherApp&c=Login&a=messageList&userid=" + bundle.getString("uid")
                + "&gradeid=" + bundle.getString("gradeid") + "&classid=" + bundle.getString("classid");
    }
}
