/*
 * Adapts the base sticker's listener to one typed on this subclass. Each call is forwarded with
 * this view passed in place of the base argument.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.poliview;

import android.content.Context;

/** A poliStickerView whose listener is told about this view as a poliStickerViewimage. */
public class poliStickerViewimage extends poliStickerView {

    public poliStickerViewimage(Context context) {
        super(context);
    }

    /**
     * Takes this class's own OperationListener, which hides the inherited one, so this overloads
     * rather than overrides; the base method can still be called directly.
     */
    public void setOperationListener(final OperationListener listener) {
        super.setOperationListener(new poliStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                listener.onDeleteClick();
            }

            @Override
            public void onEdit(poliStickerView v) {
                listener.onEdit(poliStickerViewimage.this);
            }

            @Override
            public void onTop(poliStickerView v) {
                listener.onTop(poliStickerViewimage.this);
            }
        });
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(poliStickerViewimage v);

        void onTop(poliStickerViewimage v);
    }
}
