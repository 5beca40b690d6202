/*
 * Displays and drives audio playback on the current device. The fragment itself observes player
 * status, render-player info and playback info, while a separate field object observes the play
 * list; both are registered when the view is built and unregistered in onDestroyView. Buttons of
 * the first group send button-click commands tagged with mToken, the token of the latest status or
 * render-info message, and only log while no token is known. Buttons of the second group send
 * plain playback commands that need no token.
 */
package tellevan.com.dueros.dlp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.AudioplayerStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlaybackInfoPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.ButtonClicked;
import com.baidu.duer.smartmate.proxy.bean.PlaybackCommand;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayerMessage;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.baidu.duer.smartmate.proxy.controller.DCSRenderPlayerObserver;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.base.BaseFragment;
import tellevan.com.dueros.util.DemoUtils;
import tellevan.com.matedemo.R;

public class AudioPlayerDemo extends BaseFragment implements DCSRenderPlayerObserver {

    /**
     * Null until onContentViewCreated; every callback writes into it, so it must be set before any
     * observer is registered, as it is there.
     */
    ViewHolder viewHolder = null;
    ControllerManager controllerManager;

    @Override
    public View onCreateContentViewCompat(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.audio_player, viewGroup, false);
    }

    @Override
    public void onContentViewCreated(View rootView) {
        viewHolder = new ViewHolder(rootView);
        controllerManager = DemoApp.getInstance().getCurrentDevice().getControllerManager();
        controllerManager.registerAudioPlayerObserver(this);
        // Registered as its own object; unregistering it in onDestroyView needs this same field
        // reference.
        controllerManager.registerPlayListObserver(playerListObserver);
        viewHolder.getstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends two independent requests; their answers come back later through the
                // callbacks below, which refresh both the text fields and mToken.
                controllerManager.getAudioPlayerStatus();
                controllerManager.getRenderPlayerInfoStatus();
            }
        });
        viewHolder.previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mToken is null before any status or render-info message has arrived, and again
                // after a callback delivered null data.
                if (mToken == null) {
                    ConsoleLogger.printDebugInfo(AudioPlayerDemo.class, "current player is empty");
                } else {
                    controllerManager.btnClickedCommand(ButtonClicked.PREVIOUS, mToken);
                }
            }
        });
        viewHolder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mToken == null) {
                    ConsoleLogger.printDebugInfo(AudioPlayerDemo.class, "current player is empty");
                } else {
                    controllerManager.btnClickedCommand(ButtonClicked.PLAY_PAUSE, mToken);
                }
            }
        });
        viewHolder.stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mToken == null) {
                    ConsoleLogger.printDebugInfo(AudioPlayerDemo.class, "current player is empty");
                } else {
                    controllerManager.btnClickedCommand(ButtonClicked.PLAY_PAUSE, mToken);
                }
            }
        });
        viewHolder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mToken == null) {
                    ConsoleLogger.printDebugInfo(AudioPlayerDemo.class, "current player is empty");
                } else {
                    controllerManager.btnClickedCommand(ButtonClicked.NEXT, mToken);
                }
            }
        });
        viewHolder.showList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mToken == null) {
                    ConsoleLogger.printDebugInfo(AudioPlayerDemo.class, "current player is empty");
                } else {
                    controllerManager.btnClickedCommand(ButtonClicked.SHOW_PLAYLIST, mToken);
                }
            }
        });
        viewHolder.playNoScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback commands carry no token, so these four buttons work even while mToken
                // is null.
                controllerManager.playbackControllerCommand(PlaybackCommand.PLAY);
            }
        });
        viewHolder.stopNoScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerManager.playbackControllerCommand(PlaybackCommand.STOP);
            }
        });
        viewHolder.previousNoScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerManager.playbackControllerCommand(PlaybackCommand.PREVIOUS);
            }
        });
        viewHolder.nextNoScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerManager.playbackControllerCommand(PlaybackCommand.NEXT);
            }
        });
    }

    /**
     * Shared between onRenderPlayInfoDataChanged and onDataChanaged, and whichever ran last wins.
     * Example: a status message with token "a" followed by a null render-info message leaves
     * mToken null, so the next token-based button press only logs.
     */
    String mToken;

    DCSDataObserver<RenderPlayListMessage> playerListObserver = new DCSDataObserver<RenderPlayListMessage>() {
        @Override
        public void onDataChanaged(String event, RenderPlayListMessage data) {
            // A null play-list message shows a fixed notice instead of JSON.
            viewHolder.onRenderPlayListDataChanged.setText(data != null ? DemoUtils.toFormatJson(data) : "数据为空");
        }
    };

    @Override
    public void onRenderPlayInfoDataChanged(String event, RenderPlayerMessage data) {
        // A null message clears the token, so the token-based buttons only log until new data
        // arrives.
        mToken = data != null ? data.getToken() : null;
        viewHolder.onRenderPlayInfoDataChanged.setText(data != null ? DemoUtils.toFormatJson(data) : "数据为空");
    }

    @Override
    public void onPlaybackInfoDataChanged(String event, PlaybackInfoPayload data) {
        // Only the event name is shown; the payload is not displayed.
        viewHolder.onPlaybackChanaged.setText(event);
    }

    @Override
    public void onDataChanaged(String event, AudioplayerStatusPayload data) {
        // Same token rule as the render-info callback: null data clears mToken.
        mToken = data != null ? data.getToken() : null;
        viewHolder.onDataChanaged.setText(data != null ? DemoUtils.toFormatJson(data) : "数据为空");

    }

    /**
     * Holds the four output fields and the two button groups of the layout.
     */
    public class ViewHolder {
        public EditText onDataChanaged;
        public EditText onRenderPlayInfoDataChanged;
        public EditText onPlaybackChanaged;
        public EditText onRenderPlayListDataChanged;

        public Button getstatus;
        public Button previous;
        public Button showList;
        public Button play;
        public Button stop;
        public Button next;

        public Button previousNoScreen;
        public Button playNoScreen;
        public Button stopNoScreen;
        public Button nextNoScreen;

        /**
         * Looks every view up once by id, so the callbacks can write to fields directly.
         */
        public ViewHolder(View rootView) {
            onDataChanaged = (EditText) rootView.findViewById(R.id.onDataChanaged);
            onPlaybackChanaged = (EditText) rootView.findViewById(R.id.onPlaybackChanaged);
            onRenderPlayInfoDataChanged = (EditText) rootView.findViewById(R.id.onRenderPlayInfoDataChanged);
            onRenderPlayListDataChanged = (EditText) rootView.findViewById(R.id.onRenderPlayListDataChanged);
            getstatus = (Button) rootView.findViewById(R.id.getstatus);

            previous = (Button) rootView.findViewById(R.id.previous);
            showList = (Button) rootView.findViewById(R.id.showList);
            play = (Button) rootView.findViewById(R.id.play);
            stop = (Button) rootView.findViewById(R.id.stop);
            next = (Button) rootView.findViewById(R.id.next);

            previousNoScreen = (Button) rootView.findViewById(R.id.previous_no_screen);
            playNoScreen = (Button) rootView.findViewById(R.id.play_no_screen);
            stopNoScreen = (Button) rootView.findViewById(R.id.stop_no_screen);
            nextNoScreen = (Button) rootView.findViewById(R.id.next_no_screen);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both observers are removed; the check covers a view destroyed before controllerManager
        // was assigned.
        if (controllerManager != null) {
            controllerManager.unregisterAudioPlayerObserver(this);
            controllerManager.unregisterPlayListObserver(playerListObserver);
        }
    }


}
