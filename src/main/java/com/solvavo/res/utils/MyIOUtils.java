/*
 * Static file helpers built on java.io: reading assets and text files, writing a string or a
 * stream into a directory, Java serialization to and from a path, and creating, deleting, renaming
 * and copying files and folders. Each method catches its own exceptions and reports them to
 * LogUtil (copyFile uses Log directly), returning null, false or nothing instead of throwing. The
 * two writeFile methods create a missing directory and replace an existing target, and copyFile
 * relies on deleteFile to clear its destination first.
 */
package com.solvavo.res.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class MyIOUtils {

    /**
     * Evaluates to "MyIOUtils" and is used as the log tag for every error reported here.
     */
    public static final String TAG = MyIOUtils.class.getSimpleName();

    /**
     * 从Assets中读取图片
     */
    public static Bitmap getImageFromAssets(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            // If decoding fails, image stays null and null is returned. If close throws after a
            // successful decode, the decoded bitmap is still returned.
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }

        return image;
    }

    /**
     * 读取文本文件
     */
    public static String readFile(String filePath) {
        String txt = null;
        File localFile = new File(filePath);
        // A missing file returns null, while an empty file that exists returns an empty string.
        if (localFile.exists()) {
            ByteArrayOutputStream bos = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(localFile);
                bos = new ByteArrayOutputStream();

                // read returns -1 only at end of file, so a 12000-byte file takes three reads:
                // 5120, 5120 and 1760 bytes.
                byte[] temBitArr = new byte[5120];
                int len;
                while (true) {
                    len = fis.read(temBitArr);
                    if (len == -1) {
                        break;
                    }
                    bos.write(temBitArr, 0, len);
                    bos.flush();
                }
                // toString() decodes the bytes with the platform default charset.
                txt = bos.toString();

                // The close calls in finally repeat these; a second close on either stream has no
                // effect.
                fis.close();
                bos.close();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        return txt;
    }

    public static boolean writeFile(String contentStr, String dir, String filename) {
        // Null, empty or whitespace-only content writes nothing and returns false, so an existing
        // file at the path is left as it was.
        if (contentStr == null || "".equals(contentStr.trim())) {
            return false;
        }

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        boolean result = false;
        File localFile = null;
        FileOutputStream fos = null;
        try {
            String path = dirFile.getAbsolutePath() + File.separator + filename;
            localFile = new File(path);
            // Whether the old file is deleted or a new one is created, FileOutputStream then opens
            // an empty file, so earlier content never survives.
            if (localFile.exists()) {
                localFile.delete();
            } else {
                localFile.createNewFile();
            }
            fos = new FileOutputStream(localFile);

            // getBytes uses the platform default charset, the same one readFile uses to decode.
            byte[] allContactsInfoStr = contentStr.getBytes();
            fos.write(allContactsInfoStr);
            result = true;
        } catch (Exception e) {
            // On any failure the target file is deleted before false is returned.
            if (localFile != null && localFile.exists()) {
                localFile.delete();
            }
            LogUtil.e(TAG, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
        return result;
    }

    /**
     * 保存输入流到指定路径中去
     */
    public static boolean writeFile(InputStream instream, String dir, String fileName) {
        // The input stream is read to its end but not closed here, so closing it stays with the
        // caller.
        if (instream == null) {
            return false;
        }
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }

        boolean result = false;
        File ff = null;
        OutputStream outStream = null;
        try {
            String path = f.getAbsolutePath() + File.separator + fileName;
            ff = new File(path);
            if (ff.exists()) {
                ff.delete();
            } else {
                ff.createNewFile();
            }
            outStream = new FileOutputStream(ff);

            // Copies in 1 KB chunks and flushes after each one.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = instream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
                outStream.flush();
            }
            result = true;
        } catch (Exception e) {
            if (ff != null && ff.exists()) {
                ff.delete();
            }
            LogUtil.e(TAG, e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
        return result;
    }

    /**
     * 序列化数据到文件中
     */
    public static boolean saveObjToFile(Object o, String filepath) {
        boolean result = false;
        File f = new File(filepath);
        // Writes only when no file exists at the path or the old one could be deleted; if the
        // delete fails, the method returns false without writing.
        if (!f.exists() || f.delete()) {

            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {

                fos = new FileOutputStream(f);
                oos = new ObjectOutputStream(fos);
                // o and every object it references must be Serializable, otherwise writeObject
                // throws and false is returned.
                oos.writeObject(o);
                result = true;
            } catch (Exception e) {
                LogUtil.e(TAG, "序列化保存数据异常:", e);
            } finally {
                // Closing the ObjectOutputStream also closes fos, so the later fos.close() has no
                // effect.
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, e);
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 反序列化数据
     */
    public static Object readObjFromFile(String filepath) {
        // Returns null for a missing file, a read error or a class that cannot be found, so
        // callers cannot tell these cases apart from a stored null.
        Object o = null;
        File file = new File(filepath);
        if (file.exists()) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                o = ois.readObject();
            } catch (Exception e) {
                LogUtil.e(TAG, "反序列化数据异常:", e);
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, e);
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }
        }
        return o;
    }

    /**
     * 创建文件
     */
    public static boolean createFile(String filepath, boolean isForceDel) {
        try {
            File f = new File(filepath);
            // With isForceDel false, an existing file is kept and createNewFile returns false, yet
            // this method still returns true. So true means the file exists afterwards, not that
            // it is new. A missing parent folder makes createNewFile throw, and the method returns
            // false.
            if (f.exists() && isForceDel) {
                f.delete();
            }
            f.createNewFile();
            return true;
        } catch (IOException ex) {
            LogUtil.e(TAG, "createFile Fail", ex);
            return false;
        }
    }

    /**
     * 创建一个目录
     */
    public static boolean createDir(String path) {
        File file = new File(path);
        // mkdir creates only the last folder, so it returns false when the parent is missing or a
        // regular file already has this name; createDirs uses mkdirs to create the whole chain.
        return (file.exists() && file.isDirectory()) ? true : file.mkdir();
    }

    public static boolean createDirs(String path) {
        File file = new File(path);
        return (file.exists() && file.isDirectory()) ? true : file.mkdirs();
    }

    /**
     * 删除一个目录或者文件
     */
    public static void deleteFile(String fname) {
        File file = new File(fname);
        if (file.exists()) {
            if (file.isDirectory()) {
                // Children are deleted depth-first, so each directory is empty by the time it is
                // deleted itself.
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i].getAbsolutePath());
                }
            }
            // The result of delete is ignored, and the method gives no sign of success.
            file.delete();
        }
    }

    /**
     * 判断一个目录或者文件是否存在
     */
    public static boolean isExists(String fname) {
        File file = new File(fname);
        return file.exists();
    }

    /**
     * 文件重命名
     */
    public static void rename(String oldname, String newname) {
        File f1 = new File(oldname);
        File f2 = new File(newname);
        // The boolean from renameTo is discarded, so callers cannot tell whether the rename
        // happened.
        f1.renameTo(f2);
    }

    /**
     * 文件复制
     */
    public static void copyFile(String src, String des) {
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            File f1 = new File(src);
            File f2 = new File(des);

            // A missing source returns silently and leaves the destination untouched.
            if (!f1.exists()) {
                return;
            }

            if (f2.exists()) {
                // deleteFile also removes a whole directory tree, so a folder at the destination
                // is replaced by the copied file.
                deleteFile(des);
            }

            is = new FileInputStream(f1);
            os = new FileOutputStream(f2);

            int len;
            // Uses a 50 KB buffer. The loop ends when read returns -1 at end of file; the > 0 test
            // would also stop it on a zero-length read.
            byte[] b = new byte[50 * 1024];
            while ((len = is.read(b)) > 0) {
                os.write(b, 0, len);
            }
        } catch (Exception e) {
            // Uses android.util.Log directly, so this error is logged whatever LogUtil.logLevel is
            // set to.
            Log.e(TAG, "copyFile Err" + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {

                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
