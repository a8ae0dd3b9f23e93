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
import okhttp3.Response;

/**
 * One method per server route under AppConstants.baseUrl. Every request reads its Authorization
 * value from ServiceLocator when it is built, so a changed header applies to the next call without
 * rebuilding the client. The list and detail methods catch nothing and leave IOException to the
 * caller. The download methods turn failures inside their copy block into a returned text instead.
 */
public class ApiClient {

    /**
     * Shared tag for every Log.i call in this class.
     */
    private final String logTag = "OkHttpService";
    /**
     * Used only to read the app_name string that names the download folder.
     */
    private Context context;

    /**
     * Shared by every method except reportIssue. That method builds its own OkHttpClient, so the
     * settings made in the constructor do not reach it.
     */
    private OkHttpClient httpClient;

    public ApiClient(Context context) {
        this.context = context;

        // All three builder settings use the same 35-second value. Change them together so they
        // stay in step.
        httpClient = new OkHttpClient.Builder()
                .a(35, TimeUnit.SECONDS)
                .c(35, TimeUnit.SECONDS)
                .b(35, TimeUnit.SECONDS)
                .a();
    }

    /**
     * Throws when the canonical path of file does not lie under folder. Canonical paths resolve
     * "." and ".." segments and symbolic links. A name such as "../x.pdf" therefore resolves to
     * the folder's parent and fails the check.
     */
    private static void checkInsideFolder(File folder, File file) throws IOException {
        // The trailing separator stops a sibling folder with the same prefix from passing. With
        // base "/sdcard/App/", the path "/sdcard/AppOld/x.pdf" is rejected, although a bare
        // "/sdcard/App" prefix would accept it. An empty file name resolves to the folder itself,
        // which lacks the trailing separator, so it is rejected too.
        String base = folder.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("File name outside download folder: " + file.getName());
        }
    }

    /**
     * Takes no applicationId argument and attaches no form body. The route is fully fixed in the
     * URL string.
     */
    public String getAppVersion() throws IOException {

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"panchayathappversion/applicationid/APPLICATION_ID_PLACEHOLDER")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a();

        // No status check sits between the call and the return, so failed replies come back by the
        // same path as successful ones.
        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getSliderContent(String applicationId) throws IOException {
        // Prefixing "" turns a null id into the text "null" rather than handing null to Log.i.
        Log.i(logTag, ""+applicationId);
        // The field names are the server's keys and must match exactly. Only applicationid is sent
        // here.
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"slidercontent")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * offset is passed through as text without checks. The caller decides which page to ask for.
     */
    public String getNoticeboard(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"noticeboard")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * All three ids go out as separate form fields, under the same names as the parameters.
     */
    public String registerDevice(String deviceid, String uniqueid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("deviceid", deviceid)
                .a("uniqueid", uniqueid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"registerdevice")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * Builds a multipart body, unlike every other method here, which sends a url-encoded form. The
     * contact argument goes out under the key "contactnumber".
     */
    public String reportIssue(String name,String contact,String place,String latlng,String description,String category,String subject,File image,String imageName,String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String postUrl= AppConstants.baseUrl+"reportissue";

        MediaType.a("image/png");

        // A fresh client for every call, so the 35-second settings of the shared instance do not
        // apply.
        OkHttpClient postBodyImage = new OkHttpClient();

        MultipartBody postBody = new MultipartBody.Builder()
                .setType(MultipartBody.e)
                .addFormDataPart("applicationid", applicationId)
                .addFormDataPart("name", name)
                .addFormDataPart("contactnumber", contact)
                .addFormDataPart("place", place)
                .addFormDataPart("description", description)
                .addFormDataPart("category", category)
                .addFormDataPart("subject", subject)
                .build();

        Request request = new Request.Builder()
                .a(postUrl)
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(postBody)
                .a();

        Response response = postBodyImage.newCall(request).a();
        // The only method that checks the response before reading it. On a failed check the
        // IOException message carries the response's string form.
        if (!response.c()) throw new IOException("Unexpected code " + response);

        return response.f().e();
    }

    public String getFooterContent(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"footercontent")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getNoticeboardDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"noticeboarddetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * Saves a file into a folder on external storage named after app_name with all whitespace
     * removed. Only applicationid and authid are sent; fileName sets only the local file name.
     * Returns the absolute path written, or the literal text "Download Failure" on any error
     * inside the copy block. Callers must compare the result with that text rather than rely on an
     * exception. Errors raised before the try block, such as from the call itself, still propagate
     * as IOException.
     */
    public String downloadFormFile(String authid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        // Never returned while empty: every path that leaves it unset returns "Download Failure"
        // instead.
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"downloadformfile")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();

        InputStream is = null;
        OutputStream os = null;
        try {
            // replaceAll("\\s+","") strips every run of whitespace, so an app name "My Town App"
            // gives the folder "MyTownApp".
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // output stream throws and the catch returns "Download Failure".
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            // A null fileName becomes the literal file name "null" through string concatenation.
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Must run before the FileOutputStream is opened. Otherwise a name that escapes the
            // folder would already have created or emptied a file outside it.
            checkInsideFolder(filedir, file);

            is = response.f().c();
            // Opening truncates an existing file of the same name, so downloading the same name
            // again replaces the earlier copy.
            os = new FileOutputStream(file);
            // Copies at most 1024 bytes per pass. A 2500-byte body takes at least three reads, for
            // example 1024, 1024 and 452, before read returns -1.
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception in the block, including the IOException from checkInsideFolder,
            // becomes the fixed failure text. A copy stopped part-way leaves the partly written
            // file on disk.
            return "Download Failure";
        } finally {
            // A return inside finally replaces whatever the try or catch returned. A close failure
            // after a complete copy therefore still yields "Download Failure" rather than the
            // path.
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
        // Reached only when neither the try, the catch nor the finally returned, so on failure
        // this close is skipped.
        response.f().close();
        return path;
    }

    public String getPhoneNumbers(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"phonenumbers")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getInformation(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"information")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * typeid goes out under the form key "authid". The key, not the parameter name, decides what
     * the server receives.
     */
    public String getPhoneNumbersList(String typeid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        // Keep "authid" as the key even though the argument is called typeid.
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", typeid)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"phonenumberslist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getWardList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"wardlist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getInformationDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"informationdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * wardid narrows the list to one ward; offset pages through it.
     */
    public String getGramaSabha(String wardid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("wardid", wardid)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"gramasabha")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getPanchayathDetails(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"panchayathdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getOnlineServices(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"onlineservices")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * Same copy-to-external-storage flow and failure text as downloadFormFile. typeid is sent
     * under the key "authid". There is no close after the finally block here.
     */
    public String downloadGramaSabhaFile(String typeid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        // Never returned while empty: paths that leave it unset return "Download Failure".
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", typeid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"downloadgramasabhafile")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();

        InputStream is = null;
        OutputStream os = null;
        try {
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Must precede the FileOutputStream so that a name escaping the folder creates
            // nothing.
            checkInsideFolder(filedir, file);

            is = response.f().c();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception in the block becomes the fixed failure text, and any partly written
            // file stays on disk.
            return "Download Failure";
        } finally {
            // A return inside finally overrides the path, so a failed close reports "Download
            // Failure" even after a complete copy.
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
        return path;
    }

    public String getHistory(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"history")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getOnlineServicesDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"onlineservicesdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * wardid narrows the list to one ward; offset pages through it.
     */
    public String getThozhilurappu(String wardid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("wardid", wardid)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"thozhilurappu")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getMembersList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"memberslist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getForms(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"forms")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * Same flow and failure text as downloadFormFile, without the close after the finally block.
     */
    public String downloadThozhilurappuFile(String authid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"downloadthozhilurappufile")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();

        InputStream is = null;
        OutputStream os = null;
        try {
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Must precede the FileOutputStream so that a name escaping the folder creates
            // nothing.
            checkInsideFolder(filedir, file);

            is = response.f().c();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception in the block becomes the fixed failure text, and any partly written
            // file stays on disk.
            return "Download Failure";
        } finally {
            // A return inside finally overrides the path, so a failed close reports "Download
            // Failure" even after a complete copy.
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
        return path;
    }

    public String getStaffList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"stafflist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getGramaSabhaDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"gramasabhadetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * Same flow and failure text as downloadFormFile, without the close after the finally block.
     */
    public String downloadBudgetFile(String authid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"downloadbudgetfile")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();

        InputStream is = null;
        OutputStream os = null;
        try {
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Must precede the FileOutputStream so that a name escaping the folder creates
            // nothing.
            checkInsideFolder(filedir, file);

            is = response.f().c();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception in the block becomes the fixed failure text, and any partly written
            // file stays on disk.
            return "Download Failure";
        } finally {
            // A return inside finally overrides the path, so a failed close reports "Download
            // Failure" even after a complete copy.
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
        return path;
    }

    public String getAnubanthasthapanamCategoryList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"anubanthasthapanamcategorylist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getThozhilurappuDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"thozhilurappudetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * wardid narrows the list to one ward; offset pages through it.
     */
    public String getGunabokthamList(String wardid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("wardid", wardid)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"gunaboktham")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getHelp(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"help")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    public String getBudget(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"budget")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * Same flow and failure text as downloadFormFile, without the close after the finally block.
     */
    public String downloadGunabokthamFile(String authid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"downloadgunabokthamfile")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();

        InputStream is = null;
        OutputStream os = null;
        try {
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Must precede the FileOutputStream so that a name escaping the folder creates
            // nothing.
            checkInsideFolder(filedir, file);

            is = response.f().c();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception in the block becomes the fixed failure text, and any partly written
            // file stays on disk.
            return "Download Failure";
        } finally {
            // A return inside finally overrides the path, so a failed close reports "Download
            // Failure" even after a complete copy.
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
        return path;
    }

    public String getSamithikalCategoryList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"samithikalcategorylist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    public String getBudgetDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"budgetdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * typeid goes out under the form key "authid", the same as in getPhoneNumbersList.
     */
    public String getAnubanthasthapanamList(String typeid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", typeid)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"anubanthasthapanamlist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getThadeshamCategoryList(String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"thadeshamcategorylist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    public String getGunabokthamDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"gunabokthamdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * Same flow and failure text as downloadFormFile, without the close after the finally block.
     */
    public String downloadDevelopmentFile(String authid, String fileName, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"downloaddevelopmentfile")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();

        InputStream is = null;
        OutputStream os = null;
        try {
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Must precede the FileOutputStream so that a name escaping the folder creates
            // nothing.
            checkInsideFolder(filedir, file);

            is = response.f().c();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception in the block becomes the fixed failure text, and any partly written
            // file stays on disk.
            return "Download Failure";
        } finally {
            // A return inside finally overrides the path, so a failed close reports "Download
            // Failure" even after a complete copy.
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
        return path;
    }

    public String getPathathikalCategoryList(String applicationId) throws IOException {
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"pathathikalcategorylist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getAllNotifications(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("offset",offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"allnotification")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getSamithikalList(String authid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        // Also logs the authid, so both ids of this request appear in the log.
        Log.i(logTag, "okhttp authId" + authid);

        FormBody formBody = new FormBody.Builder()
                .a("authid", authid)
                .a("offset", offset)
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl + "samithikallist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, "Test" + response.f().toString());
        return response.f().e();
    }

    public String getAnubanthasthapanamDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"anubanthasthapanamdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getThadeshamList(String authid, String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("authid", authid)
                .a("offset", offset)
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"thadeshamlist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    public String getDevelopment(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"development")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * The parameter order is applicationId, authid, offset, unlike getSamithikalList and
     * getThadeshamList, which take authid first and applicationId last. Positional callers must
     * follow this order.
     */
    public String getPathathikalList(String applicationId, String authid, String offset) throws IOException {

        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .a("offset", offset)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"pathathikallist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getDevelopmentDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"developmentdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    /**
     * The parameter order is authid, applicationId, fileName, unlike the other download methods,
     * which take fileName second. Swapping the last two would send the file name as the
     * application id.
     */
    public String downloadPathathikalFile(String authid, String applicationId, String fileName) throws IOException {
        Log.i(logTag, ""+applicationId);
        // Never returned while empty: paths that leave it unset return "Download Failure".
        String path = "";
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"downloadpathathikaltfile")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();

        InputStream is = null;
        OutputStream os = null;
        try {
            File filedir = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name).replaceAll("\\s+",""));
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            path = filedir.getAbsolutePath()+"/"+fileName;
            File file = new File(path);
            // Must precede the FileOutputStream so that a name escaping the folder creates
            // nothing.
            checkInsideFolder(filedir, file);

            is = response.f().c();
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception in the block becomes the fixed failure text, and any partly written
            // file stays on disk.
            return "Download Failure";
        } finally {
            // A return inside finally overrides the path, so a failed close reports "Download
            // Failure" even after a complete copy.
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
        // Reached only when nothing above returned early, so on failure this close is skipped.
        response.f().close();
        return path;
    }

    /**
     * The only request without an applicationid field. appId goes out under the key "district" and
     * typeid under "typeid".
     */
    public String getPanchayathList(String appId, String typeid) throws IOException {
        Log.i(logTag, ""+appId);
        FormBody formBody = new FormBody.Builder()
                .a("district", appId)
                .a("typeid",typeid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"getpanchayathlist")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    public String getHelpSubcategory(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("authid", authid)
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"helpsubcategory")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    /**
     * authid goes out under the key "subcatid", not "authid" as in getHelpSubcategory.
     */
    public String getHelpDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("subcatid", authid)
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"helpdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    public String getNews(String offset, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("offset", offset)
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"news")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    public String getNewsDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("authid", authid)
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"newsdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    /**
     * applicationId comes first here, the reverse of getThadeshamDetails and most other detail
     * methods. Positional callers must follow this order.
     */
    public String getSamithikalDetails(String applicationId, String authid) throws IOException {
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"samithikaldetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }

    public String getThadeshamDetails(String authid, String applicationId) throws IOException {
        Log.i(logTag, ""+applicationId);
        FormBody formBody = new FormBody.Builder()
                .a("authid", authid)
                .a("applicationid", applicationId)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"thadeshamdetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        Log.i(logTag, ""+response.f().toString());
        return response.f().e();
    }

    /**
     * applicationId comes first here, as in getSamithikalDetails and unlike most detail methods.
     */
    public String getPathathikalDetails(String applicationId, String authid) throws IOException {
        FormBody formBody = new FormBody.Builder()
                .a("applicationid", applicationId)
                .a("authid", authid)
                .build();

        Request request = new Request.Builder()
                .a(AppConstants.baseUrl+"pathathikaldetails")
                .b("Authorization", ServiceLocator.getInstance().getAuthHeader().getValue())
                .a(formBody)
                .a();

        Response response = httpClient.newCall(request).a();
        return response.f().e();
    }
}
