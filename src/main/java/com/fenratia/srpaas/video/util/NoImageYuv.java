/*
 * Produces a placeholder video frame as three separate I420 planes (Y, then U, then V) and keeps
 * them in a lazily created singleton. The constructor picks one of two paths by
 * Configure.isYuvReader. The first path decodes a drawable, encodes its ARGB pixels as NV21,
 * reorders them to I420, splits them into planes and copies each plane into a byte array. The
 * second path posts a task that reads a raw YUV resource, fills the reusable direct buffers in
 * yuvPlanes through copyFrom, then copies them into the arrays in render. On that path the plane
 * getters return null until the posted task has run.
 */
package com.fenratia.srpaas.video.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.TypedValue;

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class NoImageYuv {

    /**
     * Written by getYUVByBitmap and getYUV420sp as a side effect; the constructor depends on this,
     * reading them right after getYUV420sp to size the I420 reorder and the plane split.
     */
    private int						width;
    private int						height;

    /**
     * Allocated once by copyFrom and reused on later calls: Y holds width*height bytes, U and V
     * each (width/2)*height/2, so 320x180 gives 57600, 14400 and 14400.
     */
    public ByteBuffer[] yuvPlanes;
    private byte[] planeY;
    private byte[] planeU;
    private byte[] planeV;
    private static NoImageYuv		instance			= null;

    /**
     * Synchronized so concurrent first calls build a single instance; the context is used only on
     * the first call, and later callers get the existing instance whatever context they pass.
     */
    public synchronized static NoImageYuv getInstance(Context context) {
        if (instance == null) {
            instance = new NoImageYuv(context);
        }
        return instance;
    }

    /**
     * openRawResource is called only so that TypedValue receives the resource's own density; the
     * bytes come from decodeResource.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        int densityDpi = resources.getDisplayMetrics().densityDpi;
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
        Bitmap drawable = null;
        // On screens of 213 dpi or more, the target density is set to the resource's density so
        // the bitmap is not rescaled, and the ALPHA_8 preference applies; below that the default
        // decode is used, with density scaling and without opts.
        if (densityDpi >= 213) {
            opts.inTargetDensity = value.density;
            drawable = BitmapFactory.decodeResource(resources, id, opts);
        } else {
            drawable = BitmapFactory.decodeResource(resources, id);
        }
        return drawable;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getNoImageY() {
        return planeY;
    }

    public byte[] getNoImageU() {
        return planeU;
    }

    public byte[] getNoImageV() {
        return planeV;
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on the output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Returns null and leaves width and height unchanged for a null bitmap; otherwise it records
     * the bitmap size and returns the packed layout built by rgb2YCbCr420.
     */
    public byte[] getYUVByBitmap(Bitmap bitmap) {
        byte[] yuv420sp = null;
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        width = w;
        height = h;

        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        yuv420sp = rgb2YCbCr420(argb, w, h);

        return yuv420sp;

    }

    /**
     * 实际是在YU12下实现。按道理YV12是要求w4整倍，但忽略此问题就可以了。 * wh 为预览图像大小
     **/
    public static byte[] rgb2YCbCr420(int[] pixels, int width, int height) {
        // The output is a full Y plane followed by width*height/2 bytes of interleaved U,V pairs,
        // one pair per 2x2 pixel block.
        int len = width * height;
        // yuv格式数组大小，y亮度占len长度，u,v各占len/4长度。
        byte[] yuv = new byte[len * 3 / 2];
        int y, u, v;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // 屏蔽ARGB的透明度值
                int rgb = pixels[i * width + j] & 0x00FFFFFF;
                // 像素的颜色顺序为bgr，移位运算。
                int r = rgb & 0xFF;
                // The low byte is taken as r and bits 16 to 23 as b, matching the bgr order noted
                // above.
                int g = (rgb >> 8) & 0xFF;
                int b = (rgb >> 16) & 0xFF;
                // 套用公式
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                // 限定取值范围
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                // Y is clamped to 16..255 while U and V are clamped to 0..255.
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);
                // 赋值
                yuv[i * width + j] = (byte) y;
                // Every pixel of a 2x2 block writes the same pair, so the pixel visited last wins;
                // for width 8, pixel (i=3, j=5) writes u at len+8+4 and v at len+8+5.
                yuv[len + (i >> 1) * width + (j & ~1) + 0] = (byte) u;
                yuv[len + +(i >> 1) * width + (j & ~1) + 1] = (byte) v;
            }
        }
        return yuv;
    }

    /**
     * Static counterpart of copyFrom that allocates fresh direct buffers on every call; the
     * constructor's drawable path uses it, and nothing is stored in yuvPlanes.
     */
    public static ByteBuffer[] getBitMapBuffer(byte[] image, int width, int height) {
        int[] stride = new int[3];
        stride[0] = width;
        stride[1] = stride[2] = width / 2;
        ByteBuffer[] yuvPlanes = new ByteBuffer[3];
        yuvPlanes[0] = ByteBuffer.allocateDirect(stride[0] * height);
        yuvPlanes[1] = ByteBuffer.allocateDirect(stride[1] * height / 2);
        yuvPlanes[2] = ByteBuffer.allocateDirect(stride[2] * height / 2);

        int pos = width * height;
        // A short input is treated as a smaller I420 frame: a 60000-byte image gives pos 40000,
        // and chroma planes of 10000 bytes each.
        if (image.length < pos * 3 / 2) {
            pos = image.length * 2 / 3;
        }
        ByteBuffer[] planes = new ByteBuffer[3];
        planes[0] = ByteBuffer.wrap(image, 0, pos);
        planes[1] = ByteBuffer.wrap(image, pos, pos / 4);
        planes[2] = ByteBuffer.wrap(image, pos + pos / 4, pos / 4);
        // After each put, position returns to 0 and limit to capacity, so a reader sees the whole
        // plane, including any bytes the shorter input did not overwrite.
        for (int i = 0; i < 3; i++) {
            ((Buffer) yuvPlanes[i]).position(0);
            yuvPlanes[i].put(planes[i]);
            ((Buffer) yuvPlanes[i]).position(0);
            ((Buffer) yuvPlanes[i]).limit(yuvPlanes[i].capacity());
        }
        return yuvPlanes;
    }

    /**
     * Recycles the bitmap after reading its pixels, so the caller must not use it afterward; the
     * result is NV21, with V before U in each chroma pair.
     */
    public byte[] getYUV420sp(Bitmap bitmap) {
        byte[] yuv420sp = null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        width = w;
        height = h;

        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        yuv420sp = new byte[w * h * 3 / 2];
        encodeYUV420SP(yuv420sp, argb, w, h);
        // The pixels are already copied into argb, so the bitmap memory can be freed before
        // encoding returns.
        bitmap.recycle();
        return yuv420sp;

    }

    /**
     * Keeps the Y plane and de-interleaves the NV21 V,U pairs into a U plane followed by a V
     * plane; the output has the same length as the input.
     */
    private static byte[] nv21ToI420(byte[] nv21, int w, int h) {
        int frameSize = w * h;
        int quarter = frameSize / 4;
        byte[] i420 = new byte[nv21.length];
        System.arraycopy(nv21, 0, i420, 0, frameSize);
        // For w=4, h=2, frameSize is 8 and quarter is 2: nv21[9] and nv21[11] become U at 8 and 9,
        // while nv21[8] and nv21[10] become V at 10 and 11.
        for (int i = 0; i < quarter; i++) {
            i420[frameSize + i] = nv21[frameSize + 2 * i + 1];
            i420[frameSize + quarter + i] = nv21[frameSize + 2 * i];
        }
        return i420;
    }

    /**
     * A null context, or a drawable that fails to decode, leaves every plane null and the size at
     * 0.
     */
    public NoImageYuv(Context context) {
        if(context == null){
            return;
        }
        if (!Configure.isYuvReader) {
            Bitmap bitmap = decodeResource(context.getResources(),
                    R.drawable.no_avatar_bg);
            if (bitmap == null) {
                return;
            }
            byte[] data = getYUV420sp(bitmap);
            // width and height here are the values getYUV420sp just stored from the bitmap.
            data = nv21ToI420(data, width, height);
            ByteBuffer[] nu_Data = getBitMapBuffer(data, width, height);
            // Each buffer's position is 0 and its limit is its capacity, so remaining() is the
            // full plane size.
            planeY = new byte[nu_Data[0].remaining()];
            nu_Data[0].get(planeY, 0, planeY.length);
            planeU = new byte[nu_Data[1].remaining()];
            nu_Data[1].get(planeU, 0, planeU.length);
            planeV = new byte[nu_Data[2].remaining()];
            nu_Data[2].get(planeV, 0, planeV.length);
        } else {
            // The size is that of the raw resource yuv_320_180, and it decides how copyFrom
            // splits the raw bytes.
            width = 320;
            height = 180;
            // The planes are filled later on the Handler's looper thread, not before the
            // constructor returns.
            noImageYuv(context, width, height);
        }

    }

    /**
     * 将ARGB像素编码为nv21
     *
     * @param yuv420sp 生成的数据
     * @param argb 给定的像素数据
     * @param width 图片的宽
     * @param height 图片的高度
     */

    private static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width,
                                       int height) {
        // Pixels are read as 0xAARRGGBB with red in bits 16 to 23; for each even row and even
        // column, a V byte and then a U byte are appended after the Y plane.
        int frameSize = width * height;
        int yIndex = 0;
        int uvIndex = frameSize;
        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;
                // RGB转换成YUV
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                // nv21存储方式
                // clip y
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // For w=4, h=2, row 0 writes V,U at columns 0 and 2 into indexes 8 to 11, and row
                // 1 writes no chroma.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0
                            : ((V > 255) ? 255 : V));
                    yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0
                            : ((U > 255) ? 255 : U));
                }
                index++;
            }
        }
    }

    public void noImageYuv(final Context context, final int width,
                           final int height) {

        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    InputStream is = context.getResources().openRawResource(
                            R.raw.yuv_320_180);
                    // The array is sized from available() and filled with a single read call; its
                    // length decides how copyFrom splits the planes.
                    int lenght = is.available();
                    byte[] videoData = new byte[lenght];
                    is.read(videoData);
                    // copyFrom must run before render, because render reads yuvPlanes from
                    // position 0 up to the limit that copyFrom sets.
                    copyFrom(videoData, width, height);
                    render();
                    is.close();
                } catch (Exception e) {
                    // A failure leaves the plane arrays as they were, which is null on the first
                    // attempt.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Unlike getBitMapBuffer, copies into the shared yuvPlanes, so repeated calls overwrite the
     * same direct buffers.
     */
    private void copyFrom(byte[] image, int width, int height) {
        int[] stride = new int[3];
        stride[0] = width;
        stride[1] = stride[2] = width / 2;
        // The buffers are sized from the first call's width and height; a later call with a larger
        // frame still uses those sizes.
        if (yuvPlanes == null) {
            yuvPlanes = new ByteBuffer[3];
            yuvPlanes[0] = ByteBuffer.allocateDirect(stride[0] * height);
            yuvPlanes[1] = ByteBuffer.allocateDirect(stride[1] * height / 2);
            yuvPlanes[2] = ByteBuffer.allocateDirect(stride[2] * height / 2);
        }

        int pos = width * height;
        // When image is shorter than a full frame, pos is cut to two thirds of its length; for
        // example 30000 bytes gives 20000 bytes of Y and 5000 bytes each of U and V.
        if (image.length < pos * 3 / 2) {
            pos = image.length * 2 / 3;
        }
        ByteBuffer[] planes = new ByteBuffer[3];
        planes[0] = ByteBuffer.wrap(image, 0, pos);
        planes[1] = ByteBuffer.wrap(image, pos, pos / 4);
        planes[2] = ByteBuffer.wrap(image, pos + pos / 4, pos / 4);

        for (int i = 0; i < 3; i++) {
            ((Buffer) yuvPlanes[i]).position(0);
            yuvPlanes[i].put(planes[i]);
            ((Buffer) yuvPlanes[i]).position(0);
            ((Buffer) yuvPlanes[i]).limit(yuvPlanes[i].capacity());
        }
    }

    /**
     * get advances each buffer's position to its limit, so calling render again without copyFrom
     * produces zero-length arrays.
     */
    public void render() {
        planeY = new byte[yuvPlanes[0].remaining()];
        yuvPlanes[0].get(planeY, 0, planeY.length);
        planeU = new byte[yuvPlanes[1].remaining()];
        yuvPlanes[1].get(planeU, 0, planeU.length);
        planeV = new byte[yuvPlanes[2].remaining()];
        yuvPlanes[2].get(planeV, 0, planeV.length);
    }

}
