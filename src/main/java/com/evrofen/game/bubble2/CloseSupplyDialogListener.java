package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Closes the shared popup and reports false to the callback. Type 8 popups only close when
 * DialogFactory.winGiftReady is set.
 */
final class CloseSupplyDialogListener extends ButtonListener{
    final int type;
    final ResultCallback callback;
    CloseSupplyDialogListener(int type,ResultCallback listener) {
        this.type = type;
        callback = listener;
    }
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Other types close at once; a type 8 click before winGiftReady does nothing, not even the
        // base click.
        if(type!=8||DialogFactory.winGiftReady){
            // The popup group is removed, cleared and then nulled, so DialogFactory must rebuild
            // it before it can be shown again.
            DialogFactory.supplyDialog.remove();
            DialogFactory.supplyDialog.clear();
            DialogFactory.supplyDialog = null;
            // supplyContent may be null; supplyDialog must not be null here.
            if(DialogFactory.supplyContent!=null){
                DialogFactory.supplyContent.clear();
            }

            // The callback runs after supplyDialog is nulled, so it can build a new popup.
            if(null!=callback) callback.onResult(false);
            System.gc();
            super.clicked(event, x, y);
        }
    }

}
