package com.android.utility.qrcode;

import android.graphics.Bitmap;

import com.android.utility.barcode.QrCodeHelper;

/** Stand-in for the utility library's QR code generator: the same drawing as QrCodeHelper. */
public class QrCodeGenerator {
    private static final QrCodeGenerator INSTANCE = new QrCodeGenerator();

    public static QrCodeGenerator getInstance() {
        return INSTANCE;
    }

    public Bitmap createQrCode(String content, int width, int height) {
        return QrCodeHelper.getInstance().createQrCode(content, width, height);
    }
}
