package com.vallavan.lib.leto.api.mgc;

import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.bean.GameLevelResultBean;
import com.vallavan.lib.leto.mgc.dialog.RewardVideoCoinDialog;

/**
 * A red pack a game gives: its coins and video multiple, the scene it is for, and the level or
 * pass it rewards (mode UPGRADE_REMOTE / PASS_REMOTE) or the credit of a scene event.
 */
public class RedPackRequest {

    public enum Mode {
        /** coins the game decides itself */
        LOCAL,
        /** a level reward of the server (levelReward) */
        UPGRADE_REMOTE,
        /** a pass gift of the server (passGift) */
        PASS_REMOTE
    }

    /** A gift for passing a level of a game. */
    public static class PassGift {
        public int pass_id;
        public int coins;

        public int getPass_id() {
            return pass_id;
        }
    }

    /** id the game gave the red pack; its close is told to the game when not negative */
    public int redPackId = -1;
    public int coin;
    public int videoRatio = 1;
    public int credit;
    public Mode mode = Mode.LOCAL;
    public CoinDialogScene scene = CoinDialogScene.OTHER;
    public GameLevelResultBean.GameLevel levelReward;
    public PassGift passGift;
    public RewardVideoCoinDialog.RewardVideoCallback listener;
}
