/*
 * Issues blocking HTTP calls to endpoints under AppConstants.baseUrl and hands the raw reply text
 * back for callers to parse. Most data methods build a URL-encoded form holding applicationid plus
 * call-specific keys such as offset, authid or wardid. They attach the Authorization header
 * fetched from ServiceLocator at call time, run the request on the shared httpClient and read the
 * whole body as a string. The download methods use the same request path but stream the body into
 * a folder on external storage, guard the target path with checkInsideFolder, and signal failure
 * by returning a fixed text. reportIssue sends a multipart form on its own client and is the only
 * call that throws on a non-success status.
 */
package com.mivolio.android.bharanikkavu.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Each instance holds one Context and one OkHttpClient; the methods keep no other state between
 * calls. Every method calls execute and so blocks the calling thread until the reply arrives.
 * Android refuses network access on the main thread, so callers have to run these methods on a
 * background thread.
 */
public class ApiClient {

    /**
     * Tag for the Log.i calls; most methods log the applicationId they were given under it, and
     * several also log the response body object.
     */
    private final String logTag = "OkHttpService";
    /**
     * Read only by the download methods, which use it to resolve the app_name string that names
     * the external storage folder.
     */
    private Context context;

    /**
     * Shared by every request except the one in reportIssue, so those calls share its connection
     * pool and its 35-second timeouts.
     */
    private OkHttpClient httpClient;

    /**
     * Builds the shared client with 35-second timeouts. A connection that cannot be opened in 35
     * seconds, or a read or write that makes no progress for that long, fails with an IOException
     * thrown out of execute.
     */
    public ApiClient(Context context) {
        this.context = context;

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(35, TimeUnit.SECONDS)
                .writeTimeout(35, TimeUnit.SECONDS)
                .readTimeout(35, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes . and .. segments and follows
     * symbolic links, then requires the file's path to begin with the folder's path plus a
     * separator. Example: folder /storage/App and fileName ../x.pdf resolve to /storage/x.pdf,
     * which lacks the prefix /storage/App/, so it throws. The added separator also stops
     * /storage/AppOld/x.pdf from passing on the bare prefix /storage/App.
     */
    private static void checkInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("File name outside download folder: " + file.getName());
        }
    }

    /**
     * Takes no applicationId argument and attaches no form body. The app id AppConstants.API_KEY
     * goes into the URL path.
     */
    public String getAppVersion() throws IOException {

        // No post call is made, so OkHttp sends a GET. The Authorization value is read from the
        // ServiceLocator singleton each time a request is built, so a header changed there applies
        // from the next call on.
        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"panchayathappversion/applicationid/" + AppConstants.API_KEY)
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .build();

        // execute runs synchronously; network failures and timeouts reach the caller as
        // IOException.
        Response response = httpClient.newCall(request).execute();
        // string reads the whole body into memory and closes it. The status code is not inspected,
        // so an error reply's text comes back just like a normal one.
        return response.body().string();
    }

    /**
     * Posts a form whose only field is applicationid to slidercontent and returns the reply text
     * unparsed.
     */
    public String getSliderContent(String applicationId) throws IOException {
        // Concatenating with an empty string turns a null applicationId into the text null for the
        // log; the same idiom runs through the other methods.
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"slidercontent")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends applicationid and offset to noticeboard. offset is passed through as text, so its
     * format is up to the caller; nothing here checks or converts it.
     */
    public String getNoticeboard(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"noticeboard")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts applicationid, deviceid and uniqueid to registerdevice. The argument order differs
     * from the field order: applicationId is the last argument but the first field.
     */
    public String registerDevice(String deviceid, String uniqueid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("deviceid", deviceid)
                .add("uniqueid", uniqueid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"registerdevice")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Builds a multipart/form-data body so an optional image file can travel with the text fields.
     * The eight text parts are added on every call, and the image and imagename parts are added
     * together only when image is non-null.
     */
    public String reportIssue(String name,String contact,String place,String latlng,String description,String category,String subject,File image,String imageName,String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String postUrl= AppConstants.baseUrl+"reportissue";

        // The image part is labelled image/png whatever the file's real format; this is the only
        // media type set in the body.
        MediaType imageType = MediaType.parse("image/png");

        // A fresh client with OkHttp's default timeouts is used here instead of httpClient, so the
        // 35-second settings from the constructor do not apply to this upload.
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder postBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("applicationid", applicationId)
                .addFormDataPart("name", name)
                .addFormDataPart("contactnumber", contact)
                .addFormDataPart("place", place)
                .addFormDataPart("latlng", latlng)
                .addFormDataPart("description", description)
                .addFormDataPart("category", category)
                .addFormDataPart("subject", subject);
        if (image != null) {
            // The part's filename comes from the File itself, while imageName travels as its own
            // text part. The file body is read from disk when the request is written, so the file
            // has to exist until execute returns.
            postBodyBuilder.addFormDataPart("image", image.getName(), RequestBody.create(imageType, image));
            postBodyBuilder.addFormDataPart("imagename", imageName);
        }
        MultipartBody postBody = postBodyBuilder.build();

        Request request = new Request.Builder()
                .url(postUrl)
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(postBody)
                .build();

        // Blocks until the upload is written and the response headers arrive.
        Response response = client.newCall(request).execute();
        // Unlike the other requests, it checks the response before reading it. On a failed check
        // the IOException message carries the response's string form.
        if (!response.isSuccessful()) {
            // The body is never read on this path, so closing the response here releases its
            // connection before the exception leaves.
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        // Reached only on a status from 200 to 299; the reply text is returned unparsed.
        return response.body().string();
    }

    /**
     * Single-field form, applicationid only, posted to footercontent; the flow matches
     * getSliderContent.
     */
    public String getFooterContent(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"footercontent")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to noticeboarddetails; authid is passed through unchanged.
     */
    public String getNoticeboardDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"noticeboarddetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Saves a file into a folder on external storage named after app_name with all whitespace
     * removed. Only applicationid and authid are sent; fileName sets only the local file name.
     * Returns the absolute path written, or the literal text "Download Failure" on an error
     * status or any error inside the copy block. Callers must compare the result with that text rather than rely on an
     * exception. Errors raised before the try block, such as from the call itself, still propagate
     * as IOException.
     */
    public String downloadFormFile(String authid, String fileName, String applicationId) throws IOException {
        // Logs applicationId only; authid and fileName are not logged.
        Log.i(logTag, ""+applicationId);
        // Stays empty until the target path is built; it is returned only when the copy and both
        // closes succeed.
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"downloadformfile")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        // Runs before the try block, so a connection failure or timeout propagates as IOException
        // instead of becoming the failure text.
        Response response = httpClient.newCall(request).execute();

        InputStream is = null;
        OutputStream os = null;
        try {
            // A return inside try still runs the finally block, so the unread response is closed
            // on this path too.
            if (!response.isSuccessful()) return "Download Failure";
            // The folder sits directly under the external storage root and is named from app_name
            // with every run of whitespace removed; an app_name of My App gives the folder MyApp.
            // Writing there needs storage access on the device, and a refused write fails inside
            // the try.
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                // The result of mkdirs is not checked; if the folder cannot be made, the
                // FileOutputStream below throws and the catch turns that into the failure text.
                filedir.mkdirs();
            }
            // fileName comes straight from the caller and may hold separators or .. segments; the
            // next check rejects any path that resolves outside filedir.
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // The IOException it throws lands in the catch below, so a path that escapes the
            // folder yields the failure text before any file is opened.
            checkInsideFolder(filedir, file);

            is = response.body().byteStream();
            // FileOutputStream truncates an existing file of the same name, so a repeat download
            // replaces the earlier copy.
            os = new FileOutputStream(file);
            // Copies in 1024-byte chunks so the file is never held whole in memory. read returns
            // the count it actually filled, which can be fewer than 1024, and only that many bytes
            // are written. A 2500-byte body needs at least three reads, for example 1024, 1024 and
            // 452, before read returns -1.
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            // Catching Exception rather than only IOException also maps runtime errors in the
            // block to the failure text. Bytes already written stay on disk, so a failed download
            // can leave a partial file behind.
            return "Download Failure";
        } finally {
            // Closing the response also closes the body stream that is reads from, so the is.close
            // below repeats a close that has already happened.
            response.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A return inside finally replaces whatever the try block was returning, so a
                    // file that copied fully still reports failure when a close fails here.
                    return "Download Failure";
                }
            }
            if (os != null) {
                try {
                    // Releases the output file handle; a failure here also overrides the
                    // successful path with the failure text.
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
        }
        // The finally has closed the response already; a second close does nothing.
        response.body().close();
        // Returns the path built from filedir and the raw fileName, not the canonical path that
        // was checked, so a name such as sub/../a.pdf comes back in that form.
        return path;
    }

    /**
     * Single-field form posted to phonenumbers; applicationid is the only input.
     */
    public String getPhoneNumbers(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"phonenumbers")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends applicationid and offset to information; same request shape as getNoticeboard.
     */
    public String getInformation(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"information")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * The typeid argument travels under the form key authid; the body has no typeid field. offset
     * is sent alongside it.
     */
    public String getPhoneNumbersList(String typeid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", typeid)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"phonenumberslist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Single-field form posted to wardlist; applicationid is the only input.
     */
    public String getWardList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"wardlist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to informationdetails and returns the reply text as received.
     */
    public String getInformationDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"informationdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends applicationid, wardid and offset to gramasabha, in that order; FormBody keeps
     * insertion order, though a server reading fields by key is unaffected by it.
     */
    public String getGramaSabha(String wardid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("wardid", wardid)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"gramasabha")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Single-field form posted to panchayathdetails.
     */
    public String getPanchayathDetails(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"panchayathdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends applicationid and offset to onlineservices; offset is passed through without checks.
     */
    public String getOnlineServices(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"onlineservices")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Same copy-to-external-storage flow and failure text as downloadFormFile. There is no close
     * after the finally block here.
     */
    public String downloadGramaSabhaFile(String authid, String fileName, String applicationId) throws IOException {
        // Same request fields as downloadFormFile, applicationid and authid, posted to
        // downloadgramasabhafile; fileName only names the local copy.
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"downloadgramasabhafile")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        // Executed outside the try, so transport failures propagate as IOException rather than the
        // failure text.
        Response response = httpClient.newCall(request).execute();

        InputStream is = null;
        OutputStream os = null;
        try {
            if (!response.isSuccessful()) return "Download Failure";
            // Shares its folder with the other download methods, so files from different endpoints
            // with the same fileName overwrite each other.
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // A fileName that resolves outside filedir throws here and is turned into the failure
            // text by the catch.
            checkInsideFolder(filedir, file);

            is = response.body().byteStream();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            return "Download Failure";
        } finally {
            // Runs on every exit from the try, including the early return for a non-success
            // status.
            response.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // This return in finally overrides the result of the try, including a
                    // completed copy.
                    return "Download Failure";
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
        }
        // The returned absolute path is the only signal of success; callers tell it apart from the
        // failure text by comparison.
        return path;
    }

    /**
     * Single-field form posted to history.
     */
    public String getHistory(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"history")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to onlineservicesdetails.
     */
    public String getOnlineServicesDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"onlineservicesdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends applicationid, wardid and offset to thozhilurappu; same shape as getGramaSabha.
     */
    public String getThozhilurappu(String wardid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("wardid", wardid)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"thozhilurappu")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Single-field form posted to memberslist.
     */
    public String getMembersList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"memberslist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends applicationid and offset to forms.
     */
    public String getForms(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"forms")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to downloadthozhilurappufile and copies the body into the
     * shared external storage folder under fileName. It returns the absolute path on success or
     * the text Download Failure on a non-success status or any error in the copy or closes. A
     * failure during execute still propagates as IOException.
     */
    public String downloadThozhilurappuFile(String authid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"downloadthozhilurappufile")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        InputStream is = null;
        OutputStream os = null;
        try {
            // Early return still passes through the finally below, which closes the unread
            // response.
            if (!response.isSuccessful()) return "Download Failure";
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Rejects a fileName whose canonical path leaves filedir; the catch maps that to the
            // failure text.
            checkInsideFolder(filedir, file);

            is = response.body().byteStream();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            // Writes only the count read each time, so a short final read such as 452 bytes is not
            // padded to 1024.
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            return "Download Failure";
        } finally {
            response.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A close failure here overrides a successful copy with the failure text.
                    return "Download Failure";
                }
            }
        }
        return path;
    }

    /**
     * Single-field form posted to stafflist.
     */
    public String getStaffList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"stafflist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to gramasabhadetails.
     */
    public String getGramaSabhaDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"gramasabhadetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Same download flow as downloadThozhilurappuFile, posting applicationid and authid to
     * downloadbudgetfile and saving the body under fileName in the shared folder. It returns the
     * path on success and the failure text otherwise, while exceptions from execute propagate.
     */
    public String downloadBudgetFile(String authid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"downloadbudgetfile")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        InputStream is = null;
        OutputStream os = null;
        try {
            if (!response.isSuccessful()) return "Download Failure";
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Path check against the canonical folder path; an escaping name ends in the failure
            // text.
            checkInsideFolder(filedir, file);

            is = response.body().byteStream();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            return "Download Failure";
        } finally {
            response.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
        }
        // Reached only when the copy and both closes succeeded.
        return path;
    }

    /**
     * Single-field form posted to anubanthasthapanamcategorylist.
     */
    public String getAnubanthasthapanamCategoryList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"anubanthasthapanamcategorylist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to thozhilurappudetails.
     */
    public String getThozhilurappuDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"thozhilurappudetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends applicationid, wardid and offset to the gunaboktham endpoint, whose path differs from
     * the method name.
     */
    public String getGunabokthamList(String wardid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("wardid", wardid)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"gunaboktham")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Single-field form posted to help.
     */
    public String getHelp(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"help")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        // toString on the body gives the object's default identity text, not its content. Logging
        // it leaves the body unread, so string below still returns the full reply.
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * Sends applicationid and offset to budget.
     */
    public String getBudget(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"budget")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Same download flow as downloadThozhilurappuFile, posting applicationid and authid to
     * downloadgunabokthamfile. fileName only names the local copy, and the result is the saved
     * path or the failure text.
     */
    public String downloadGunabokthamFile(String authid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"downloadgunabokthamfile")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        InputStream is = null;
        OutputStream os = null;
        try {
            if (!response.isSuccessful()) return "Download Failure";
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Rejects a fileName whose canonical path falls outside filedir; the catch turns that
            // into the failure text.
            checkInsideFolder(filedir, file);

            is = response.body().byteStream();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            return "Download Failure";
        } finally {
            response.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
        }
        // Returned only when every step of the copy and both closes succeeded.
        return path;
    }

    /**
     * Single-field form posted to samithikalcategorylist; the body object is logged by identity,
     * leaving its content unread.
     */
    public String getSamithikalCategoryList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"samithikalcategorylist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to budgetdetails.
     */
    public String getBudgetDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"budgetdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * As in getPhoneNumbersList, typeid is sent under the form key authid, with offset alongside;
     * the endpoint is anubanthasthapanamlist.
     */
    public String getAnubanthasthapanamList(String typeid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", typeid)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"anubanthasthapanamlist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Single-field form posted to thadeshamcategorylist; the logged body toString does not consume
     * the reply.
     */
    public String getThadeshamCategoryList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"thadeshamcategorylist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to gunabokthamdetails.
     */
    public String getGunabokthamDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"gunabokthamdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Same download flow as downloadThozhilurappuFile, posting applicationid and authid to
     * downloaddevelopmentfile and saving under fileName. It returns the path or the failure text,
     * while execute errors propagate.
     */
    public String downloadDevelopmentFile(String authid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"downloaddevelopmentfile")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        InputStream is = null;
        OutputStream os = null;
        try {
            if (!response.isSuccessful()) return "Download Failure";
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // A fileName whose canonical path leaves the folder is rejected here, which yields the
            // failure text and leaves no file created.
            checkInsideFolder(filedir, file);

            is = response.body().byteStream();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            return "Download Failure";
        } finally {
            response.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
        }
        // Returned only after the copy and both closes finish without error.
        return path;
    }

    /**
     * Single-field form posted to pathathikalcategorylist; unlike most methods it writes nothing
     * to the log.
     */
    public String getPathathikalCategoryList(String applicationId) throws IOException {
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"pathathikalcategorylist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends applicationid and offset to the allnotification endpoint.
     */
    public String getAllNotifications(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("offset",offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"allnotification")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Adds authid first, then offset and applicationid. Besides applicationId, it also logs the
     * authid value.
     */
    public String getSamithikalList(String authid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        Log.i(logTag, "okhttp authId" + authid);

        FormBody formBody = new FormBody.Builder()
                .add("authid", authid)
                .add("offset", offset)
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl + "samithikallist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        // Logs the body object's identity text, not its content, so the string call below still
        // reads the whole reply.
        Log.i(logTag, "Test" + response.body().toString());
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to anubanthasthapanamdetails.
     */
    public String getAnubanthasthapanamDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"anubanthasthapanamdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Sends authid, offset and applicationid to thadeshamlist; the body object is logged by
     * identity only.
     */
    public String getThadeshamList(String authid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("authid", authid)
                .add("offset", offset)
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"thadeshamlist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * Sends applicationid and offset to development.
     */
    public String getDevelopment(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"development")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Parameter order is applicationId, authid, offset, unlike getSamithikalList and
     * getThadeshamList, which take authid first and applicationId last; swapping arguments here
     * would send values under the wrong keys. Nothing is logged.
     */
    public String getPathathikalList(String applicationId, String authid, String offset) throws IOException {

        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .add("offset", offset)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"pathathikallist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts applicationid and authid to developmentdetails.
     */
    public String getDevelopmentDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"developmentdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Takes authid, applicationId, fileName in that order, unlike the other download methods,
     * which take fileName second. It posts to the downloadpathathikaltfile endpoint and saves the
     * body under fileName in the shared external storage folder.
     */
    public String downloadPathathikalFile(String authid, String applicationId, String fileName) throws IOException {
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"downloadpathathikaltfile")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        InputStream is = null;
        OutputStream os = null;
        try {
            // The finally below still runs after this early return and closes the response.
            if (!response.isSuccessful()) return "Download Failure";
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Rejects a fileName whose canonical path falls outside filedir; the catch maps that
            // to the failure text.
            checkInsideFolder(filedir, file);

            is = response.body().byteStream();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            return "Download Failure";
        } finally {
            response.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Download Failure";
                }
            }
        }
        // The finally has closed the response already; a second close does nothing.
        response.body().close();
        // Returns the absolute path only when the copy and both closes completed.
        return path;
    }

    /**
     * Sends appId under the form key district together with typeid; the body has no applicationid
     * field. The endpoint is getpanchayathlist.
     */
    public String getPanchayathList(String appId, String typeid) throws IOException {
        Log.i(logTag, ""+appId);
        FormBody formBody = new FormBody.Builder()
                .add("district", appId)
                .add("typeid",typeid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"getpanchayathlist")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * Posts authid and applicationid to helpsubcategory; the logged body toString leaves the reply
     * unread.
     */
    public String getHelpSubcategory(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("authid", authid)
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"helpsubcategory")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * The authid argument is sent under the form key subcatid, with applicationid beside it, to
     * helpdetails.
     */
    public String getHelpDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("subcatid", authid)
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"helpdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * Sends offset and applicationid to news.
     */
    public String getNews(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("offset", offset)
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"news")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * Posts authid and applicationid to newsdetails.
     */
    public String getNewsDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("authid", authid)
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"newsdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * Parameter order is applicationId then authid, the reverse of most detail methods, so a swap
     * at the call site would send each value under the other key. Nothing is logged.
     */
    public String getSamithikalDetails(String applicationId, String authid) throws IOException {
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"samithikaldetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts authid and applicationid to thadeshamdetails; the logged body toString does not
     * consume the reply.
     */
    public String getThadeshamDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .add("authid", authid)
                .add("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"thadeshamdetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        Log.i(logTag, ""+response.body().toString());
        return response.body().string();
    }

    /**
     * Takes applicationId before authid, like getSamithikalDetails, and posts both to
     * pathathikaldetails without logging.
     */
    public String getPathathikalDetails(String applicationId, String authid) throws IOException {
        FormBody formBody = new FormBody.Builder()
                .add("applicationid", applicationId)
                .add("authid", authid)
                .build();

        Request request = new Request.Builder()
                .url(AppConstants.baseUrl+"pathathikaldetails")
                .addHeader("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();
        return response.body().string();
    }
}
