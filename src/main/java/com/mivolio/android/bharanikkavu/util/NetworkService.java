/*
 * Runs each of the app's remote requests on a background thread and reports the outcome as a
 * broadcast that stays inside the app. Each public request method starts a new inner AsyncTask
 * with its string arguments. That task's background step calls the matching method on the helper
 * from ServiceLocator.getInstance().getHelper(context), and any Exception there becomes a null
 * result. Its main-thread step then passes the string to broadcastResult, which sends it under one
 * fixed AppConstants action per task type. The Context given to the constructor is the only state,
 * and every task reads it through the outer instance. Nothing is returned to callers, so a
 * receiver for the action must already be registered when the task finishes.
 */
package com.mivolio.android.bharanikkavu.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.mivolio.android.bharanikkavu.manager.ServiceLocator;

import java.io.File;

/**
 * Request methods return at once, and the answer arrives later as an intent. Two calls of the same
 * method, for example fetchNotices with offset "0" and then "10", broadcast on the same action,
 * and the intent carries only the response string. A receiver therefore cannot tell from the
 * intent alone which call it answers, and the two may finish in either order.
 */
public class NetworkService {

    /**
     * Read by every task at run time, both to look up the helper and to send the broadcast. It is
     * package-visible and not final, so reassigning it changes the Context used by any task that
     * has not finished yet.
     */
    Context context;
    /**
     * Tag for every Log call in this class, in the file-download, device-registration,
     * online-service-detail and issue-report tasks.
     */
    private final String logTag="NetworkService";

    /**
     * The Context is kept as given for the lifetime of this object and of any task still running.
     * Tasks read it when they run, not when they are created.
     */
    public NetworkService(Context context) {
        this.context = context;
    }

    /**
     * The package is set to this app's own, so only this app's receivers registered for
     * actionType get it. result is null whenever the helper call threw, and the broadcast is still sent.
     * Receivers must treat a missing EXTRA_RESPONSE as a failed request.
     */
    private void broadcastResult(String actionType, String result) {
        Intent intent = new Intent();
        intent.setAction(actionType);
        intent.putExtra(AppConstants.EXTRA_RESPONSE, result);
        intent.setPackage(context.getPackageName());
        // sendBroadcast returns at once. The intent reaches only receivers for this action that
        // are registered in this package at that moment, so a screen that registers after the task
        // finishes misses the result.
        context.sendBroadcast(intent);
    }

    /**
     * Starts AppVersionTask, whose result comes back on ACTION_APP_VERSION. The task uses the
     * context field set by the constructor.
     */
    public void checkAppVersion(Context context) {

        // The empty array is a String[], so the cast in doInBackground succeeds. A bare execute()
        // on this raw task type would pass an Object[0] instead, and that cast would throw
        // ClassCastException on the worker thread.
        new AppVersionTask().execute(new String[0]);
    }

    /**
     * Calls getSliderContent with applicationId and answers on ACTION_SLIDER_CONTENT.
     */
    public void getSlides(String applicationId) {

        new SliderContentTask().execute(new String[]{applicationId});
    }

    /**
     * Sends offset then applicationId, unchanged, to getNoticeboard and answers on
     * ACTION_NOTICEBOARD. Paging depends entirely on the offset string the caller passes.
     */
    public void fetchNotices(String offset, String applicationId) {

        new NoticeboardTask().execute(new String[]{offset, applicationId});
    }

    /**
     * Sends deviceid, uniqueid and applicationId in that order to registerDevice. The answer goes
     * out on ACTION_REGISTER_DEVICE and is also written to the info log.
     */
    public void registerDevice(String deviceid, String uniqueid, String applicationId) {

        new RegisterDeviceTask().execute(new String[]{deviceid, uniqueid, applicationId});
    }

    /**
     * Nine strings go through execute, but the File cannot, because this task takes string
     * arguments. It rides in the task's constructor instead. The answer, or null on failure, goes
     * out on ACTION_REPORT_ISSUE.
     */
    public void submitComplaint(String name, String contact, String place, String latlng, String description, String category, String subject, File image, String imageName, String applicationId) {

        new ReportIssueTask(image).execute(new String[]{name, contact, place, latlng, description, category, subject, imageName, applicationId});
    }
    /**
     * Calls getFooterContent with applicationId and answers on ACTION_FOOTER_CONTENT.
     */
    public void getAdvertisements(String applicationId) {

        new FooterContentTask().execute(new String[]{applicationId});
    }

    /**
     * Calls getNoticeboardDetails with authid then applicationId and answers on
     * ACTION_NOTICEBOARD_DETAILS.
     */
    public void fetchNoticeDetail(String authid, String applicationId) {

        new NoticeboardDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Sends authid, fileName and applicationId in that order to downloadFormFile. The result is
     * logged and then broadcast on ACTION_DOWNLOAD_FORM_FILE.
     */
    public void downloadFormFile(String authid, String fileName, String applicationId) {

        new DownloadFormFileTask().execute(new String[]{authid, fileName, applicationId});
    }
    /**
     * Calls getPhoneNumbers with applicationId and answers on ACTION_PHONE_NUMBERS.
     */
    public void fetchContacts(String applicationId) {

        new PhoneNumbersTask().execute(new String[]{applicationId});
    }
    /**
     * Sends offset then applicationId to getInformation and answers on ACTION_INFORMATION.
     */
    public void getInformation(String offset, String applicationId) {

        new InformationTask().execute(new String[]{offset, applicationId});
    }

    /**
     * Sends typeid, offset and applicationId in that order to getPhoneNumbersList. It answers on
     * ACTION_PHONE_NUMBERS_LIST, which is separate from the fetchContacts action.
     */
    public void getContactDetails(String typeid, String offset, String applicationId) {

        new PhoneNumbersListTask().execute(new String[]{typeid, offset, applicationId});
    }
    /**
     * Calls getWardList with applicationId and answers on ACTION_WARD_LIST.
     */
    public void fetchWards(String applicationId) {

        new WardListTask().execute(new String[]{applicationId});
    }
    /**
     * Sends authid then applicationId to getInformationDetails and answers on
     * ACTION_INFORMATION_DETAILS.
     */
    public void fetchInformationDetail(String authid, String applicationId) {

        new InformationDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Calls getGramaSabha with the three values in order and answers on ACTION_GRAMA_SABHA.
     */
    public void getGramaSabhaList(String wardid, String offset, String applicationId) {

        new GramaSabhaTask().execute(new String[]{wardid, offset, applicationId});
    }
    /**
     * Sends applicationId to getPanchayathDetails and answers on ACTION_PANCHAYATH_DETAILS.
     */
    public void requestPanchayat(String applicationId) {

        new PanchayathDetailsTask().execute(new String[]{applicationId});
    }

    /**
     * Sends offset then applicationId to getOnlineServices and answers on ACTION_ONLINE_SERVICES.
     */
    public void fetchOnlineServices(String offset, String applicationId) {

        new OnlineServicesTask().execute(new String[]{offset, applicationId});
    }

    /**
     * Sends wardid, offset and applicationId in that order to getThozhilurappu and answers on
     * ACTION_THOZHILURAPPU.
     */
    public void fetchThozhilurappu(String wardid, String offset, String applicationId) {

        new ThozhilurappuTask().execute(new String[]{wardid, offset, applicationId});
    }

    /**
     * Sends applicationId to getHistory and answers on ACTION_HISTORY.
     */
    public void getHistory(String applicationId) {

        new HistoryTask().execute(new String[]{applicationId});
    }
    /**
     * Sends authid then applicationId to getOnlineServicesDetails. The result is logged before it
     * goes out on ACTION_ONLINE_SERVICES_DETAILS.
     */
    public void fetchOnlineDetail(String authid, String applicationId) {

        new OnlineServicesDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Sends wardid, offset and applicationId in that order to getGunabokthamList and answers on
     * ACTION_GUNABOKTHAM_LIST.
     */
    public void getGunabokthamList(String wardid, String offset, String applicationId) {

        new GunabokthamListTask().execute(new String[]{wardid, offset, applicationId});
    }

    /**
     * Sends applicationId to getMembersList and answers on ACTION_MEMBERS_LIST.
     */
    public void fetchMembers(String applicationId) {

        new MembersListTask().execute(new String[]{applicationId});
    }

    /**
     * Runs FormsTask, which sends offset then applicationId to getForms and answers on
     * ACTION_FORMS.
     */
    public void fetchForums(String offset, String applicationId) {

        new FormsTask().execute(new String[]{offset, applicationId});
    }
    /**
     * Sends typeid, offset and applicationId in that order to getAnubanthasthapanamList and
     * answers on ACTION_ANUBANTHASTHAPANAM_LIST.
     */
    public void fetchInstitutionList(String typeid, String offset, String applicationId) {

        new AnubanthasthapanamListTask().execute(new String[]{typeid, offset, applicationId});
    }
    /**
     * Sends applicationId to getStaffList and answers on ACTION_STAFF_LIST.
     */
    public void requestStaffList(String applicationId) {

        new StaffListTask().execute(new String[]{applicationId});
    }

    /**
     * Calls getGramaSabhaDetails with both values in order and answers on ACTION_GRAMA_SABHA_DETAIL.
     */
    public void getGramaSabhaDetail(String authid, String applicationId) {

        new GramaSabhaDetailsTask().execute(new String[]{authid, applicationId});
    }
    /**
     * Calls downloadDevelopmentFile with the three values in order and answers on
     * ACTION_DOWNLOAD_DEVELOPMENT_FILE. The result is logged, and downloadPathathikalFile shares
     * this action.
     */
    public void downloadDevelopmentFile(String authid, String fileName, String applicationId) {

        new DownloadDevelopmentFileTask().execute(new String[]{authid, fileName, applicationId});
    }

    /**
     * Sends applicationId to getAnubanthasthapanamCategoryList and answers on
     * ACTION_ANUBANTHASTHAPANAM_CATEGORY_LIST.
     */
    public void fetchEstablishments(String applicationId) {

        new AnubanthasthapanamCategoryListTask().execute(new String[]{applicationId});
    }
    /**
     * Sends authid then applicationId to getThozhilurappuDetails and answers on
     * ACTION_THOZHILURAPPU_DETAILS.
     */
    public void fetchThozhilurappuDetail(String authid, String applicationId) {

        new ThozhilurappuDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Sends authid, fileName and applicationId in that order to downloadGramaSabhaFile and answers
     * on ACTION_DOWNLOAD_GRAMA_SABHA_FILE.
     */
    public void downloadGramaSabhaFile(String authid, String fileName, String applicationId) {

        new DownloadGramaSabhaFileTask().execute(new String[]{authid, fileName, applicationId});
    }

    /**
     * Sends applicationId to getHelp and answers on ACTION_HELP. Subcategories and details use
     * their own methods and actions below.
     */
    public void fetchHelpCategories(String applicationId) {

        new HelpTask().execute(new String[]{applicationId});
    }

    /**
     * Sends offset then applicationId to getBudget and answers on ACTION_BUDGET.
     */
    public void fetchBudgets(String offset, String applicationId) {

        new BudgetTask().execute(new String[]{offset, applicationId});
    }

    /**
     * Sends authid, fileName and applicationId in that order to downloadGunabokthamFile and
     * answers on ACTION_DOWNLOAD_GUNABOKTHAM_FILE.
     */
    public void downloadGunabokthamFile(String authid, String fileName, String applicationId) {

        new DownloadGunabokthamFileTask().execute(new String[]{authid, fileName, applicationId});
    }

    /**
     * Sends applicationId to getSamithikalCategoryList and answers on
     * ACTION_SAMITHIKAL_CATEGORY_LIST.
     */
    public void requestSamithikal(String applicationId) {

        new SamithikalCategoryListTask().execute(new String[]{applicationId});
    }

    /**
     * Sends authid then applicationId to getBudgetDetails and answers on ACTION_BUDGET_DETAILS.
     */
    public void fetchBudgetDetail(String authid, String applicationId) {

        new BudgetDetailsTask().execute(new String[]{authid, applicationId});
    }
    /**
     * Sends authid, fileName and applicationId in that order to downloadThozhilurappuFile and
     * answers on ACTION_DOWNLOAD_THOZHILURAPPU_FILE.
     */
    public void downloadThozhilurappuFile(String authid, String fileName, String applicationId) {

        new DownloadThozhilurappuFileTask().execute(new String[]{authid, fileName, applicationId});
    }
    /**
     * Sends applicationId to getThadeshamCategoryList and answers on
     * ACTION_THADESHAM_CATEGORY_LIST.
     */
    public void requestThadesham(String applicationId) {

        new ThadeshamCategoryListTask().execute(new String[]{applicationId});
    }

    /**
     * Sends authid then applicationId to getGunabokthamDetails and answers on
     * ACTION_GUNABOKTHAM_DETAILS.
     */
    public void getGunabokthamDetail(String authid, String applicationId) {

        new GunabokthamDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Sends authid, fileName and applicationId in that order to downloadBudgetFile and answers on
     * ACTION_DOWNLOAD_BUDGET_FILE.
     */
    public void downloadBudgetFile(String authid, String fileName, String applicationId) {

        new DownloadBudgetFileTask().execute(new String[]{authid, fileName, applicationId});
    }

    /**
     * Sends offset then applicationId to getAllNotifications and answers on
     * ACTION_ALL_NOTIFICATIONS.
     */
    public void fetchNotifications(String offset, String applicationId) {

        new AllNotificationsTask().execute(new String[]{offset, applicationId});
    }

    /**
     * Sends authid, offset and applicationId in that order to getSamithikalList and answers on
     * ACTION_SAMITHIKAL_LIST.
     */
    public void fetchSamithikalList(String authid, String offset, String applicationId) {

        new SamithikalListTask().execute(new String[]{authid, offset, applicationId});
    }

    /**
     * Sends authid then applicationId to getAnubanthasthapanamDetails and answers on
     * ACTION_ANUBANTHASTHAPANAM_DETAILS.
     */
    public void fetchInstitutionDetail(String authid, String applicationId) {

        new AnubanthasthapanamDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Sends authid, offset and applicationId in that order to getThadeshamList and answers on
     * ACTION_THADESHAM_LIST.
     */
    public void fetchThadeshamList(String authid, String offset, String applicationId) {

        new ThadeshamListTask().execute(new String[]{authid, offset, applicationId});
    }

    /**
     * Sends offset then applicationId to getDevelopment and answers on ACTION_DEVELOPMENT.
     */
    public void fetchDevelopments(String offset, String applicationId) {

        new DevelopmentTask().execute(new String[]{offset, applicationId});
    }

    /**
     * Calls downloadPathathikalFile with the three values in order. It answers on
     * ACTION_DOWNLOAD_DEVELOPMENT_FILE, the same action downloadDevelopmentFile uses.
     */
    public void downloadPathathikalFile(String authid, String applicationId, String fileName) {

        new DownloadPathathikalFileTask().execute(new String[]{authid, applicationId, fileName});
    }

    /**
     * Sends authid then applicationId to getDevelopmentDetails and answers on
     * ACTION_DEVELOPMENT_DETAILS.
     */
    public void getDevelopmentDetail(String authid, String applicationId) {

        new DevelopmentDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Unlike most methods here, the application id comes first. The array is appId then typeid,
     * and PanchayathListTask passes them to getPanchayathList in that order. The answer goes out
     * on ACTION_PANCHAYATH_LIST.
     */
    public void fetchPanchayathList(String appId, String typeid) {

        new PanchayathListTask().execute(new String[]{appId, typeid});
    }

    /**
     * Sends authid then applicationId to getHelpSubcategory and answers on
     * ACTION_HELP_SUBCATEGORY.
     */
    public void fetchHelpSubcategories(String authid, String applicationId) {

        new HelpSubcategoryTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Sends authid then applicationId to getHelpDetails and answers on ACTION_HELP_DETAILS.
     */
    public void fetchHelpDetails(String authid, String applicationId) {

        new HelpDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Sends offset then applicationId to getNews and answers on ACTION_NEWS.
     */
    public void fetchNews(String offset, String applicationId) {

        new NewsTask().execute(new String[]{offset, applicationId});
    }

    /**
     * Sends authid then applicationId to getNewsDetails and answers on ACTION_NEWS_DETAILS.
     */
    public void fetchNewsDetail(String authid, String applicationId) {

        new NewsDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * The parameter order here is applicationId then authid, and SamithikalDetailsTask passes
     * params[0] and params[1] straight through. getSamithikalDetails therefore receives the
     * application id first, unlike the other detail calls. The answer goes out on
     * ACTION_SAMITHIKAL_DETAILS.
     */
    public void fetchSamithikalDetail(String applicationId, String authid) {

        new SamithikalDetailsTask().execute(new String[]{applicationId, authid});
    }

    /**
     * Sends authid then applicationId to getThadeshamDetails and answers on
     * ACTION_THADESHAM_DETAILS.
     */
    public void fetchThadeshamDetail(String authid, String applicationId) {

        new ThadeshamDetailsTask().execute(new String[]{authid, applicationId});
    }

    /**
     * Every task class here follows the same shape. A raw AsyncTask runs requestInBackground on a
     * worker thread, then handleResult on the main thread, which broadcasts the string. Each
     * instance is created for a single execute call, because an AsyncTask instance can run only
     * once.
     */
    class ThadeshamDetailsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                // The helper is looked up on each run, not cached. If the lookup or the call
                // throws an Exception, result stays null, and null is what gets broadcast.
                result = ServiceLocator.getInstance().getHelper(context).getThadeshamDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // Receivers of ACTION_THADESHAM_DETAILS get the raw response string, or null if the
            // request failed.
            broadcastResult(AppConstants.ACTION_THADESHAM_DETAILS, result);
        }
    }

    /**
     * Expects three strings: authid, offset and applicationId.
     */
    class ThadeshamListTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                // A worked case: fetchThadeshamList("7", "20", "app") ends up here as
                // getThadeshamList("7", "20", "app"). A shorter array would throw
                // ArrayIndexOutOfBoundsException, which the catch turns into a null result.
                result = ServiceLocator.getInstance().getHelper(context).getThadeshamList(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_THADESHAM_LIST, result);
        }
    }

    /**
     * Expects one string, the application id.
     */
    class ThadeshamCategoryListTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getThadeshamCategoryList(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_THADESHAM_CATEGORY_LIST, result);
        }
    }

    /**
     * params[0] is the application id and params[1] is authid, in the order fetchSamithikalDetail
     * builds them.
     */
    class SamithikalDetailsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getSamithikalDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_SAMITHIKAL_DETAILS, result);
        }
    }

    /**
     * Expects authid, offset and applicationId, forwarded in the same order.
     */
    class SamithikalListTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getSamithikalList(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_SAMITHIKAL_LIST, result);
        }
    }

    /**
     * Expects one string, the application id, for the category list request.
     */
    class SamithikalCategoryListTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getSamithikalCategoryList(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_SAMITHIKAL_CATEGORY_LIST, result);
        }
    }

    /**
     * Expects authid then applicationId.
     */
    class NewsDetailsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getNewsDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_NEWS_DETAILS, result);
        }
    }

    /**
     * Expects offset then applicationId. Each page request broadcasts separately on ACTION_NEWS.
     */
    class NewsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getNews(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_NEWS, result);
        }
    }

    /**
     * Expects authid then applicationId.
     */
    class HelpDetailsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getHelpDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_HELP_DETAILS, result);
        }
    }

    /**
     * Expects authid then applicationId for the subcategory request.
     */
    class HelpSubcategoryTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getHelpSubcategory(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_HELP_SUBCATEGORY, result);
        }
    }

    /**
     * Expects one string, the application id.
     */
    class HelpTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getHelp(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_HELP, result);
        }
    }

    /**
     * Expects appId then typeid, in the order fetchPanchayathList builds them.
     */
    class PanchayathListTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getPanchayathList(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_PANCHAYATH_LIST, result);
        }
    }

    /**
     * Expects authid, fileName and applicationId. The returned string is broadcast as is, and this
     * class does not interpret it.
     */
    class DownloadBudgetFileTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).downloadBudgetFile(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_DOWNLOAD_BUDGET_FILE, result);
        }
    }

    /**
     * Expects authid, fileName and applicationId, forwarded unchanged.
     */
    class DownloadThozhilurappuFileTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).downloadThozhilurappuFile(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_DOWNLOAD_THOZHILURAPPU_FILE, result);
        }
    }

    /**
     * Expects authid, fileName and applicationId, forwarded unchanged.
     */
    class DownloadGunabokthamFileTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).downloadGunabokthamFile(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_DOWNLOAD_GUNABOKTHAM_FILE, result);
        }
    }

    /**
     * Expects authid, fileName and applicationId, forwarded unchanged.
     */
    class DownloadGramaSabhaFileTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).downloadGramaSabhaFile(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_DOWNLOAD_GRAMA_SABHA_FILE, result);
        }
    }

    /**
     * From this class on, no task overrides onPreExecute, so only the base step runs before the
     * background work.
     */
    class DownloadDevelopmentFileTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).downloadDevelopmentFile(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // The empty-string concatenation turns a null result into the text "null", so the log
            // line always has a message even when the download failed.
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_DOWNLOAD_DEVELOPMENT_FILE, result);
        }
    }

    /**
     * Expects authid then applicationId.
     */
    class DevelopmentDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getDevelopmentDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_DEVELOPMENT_DETAILS, result);
        }
    }

    /**
     * Expects offset then applicationId.
     */
    class DevelopmentTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getDevelopment(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_DEVELOPMENT, result);
        }
    }

    /**
     * Expects authid then applicationId.
     */
    class AnubanthasthapanamDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getAnubanthasthapanamDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_ANUBANTHASTHAPANAM_DETAILS, result);
        }
    }

    /**
     * Expects typeid, offset and applicationId.
     */
    class AnubanthasthapanamListTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getAnubanthasthapanamList(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_ANUBANTHASTHAPANAM_LIST, result);
        }
    }

    /**
     * Expects one string, the application id.
     */
    class AnubanthasthapanamCategoryListTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getAnubanthasthapanamCategoryList(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_ANUBANTHASTHAPANAM_CATEGORY_LIST, result);
        }
    }

    /**
     * Expects offset then applicationId.
     */
    class AllNotificationsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getAllNotifications(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_ALL_NOTIFICATIONS, result);
        }
    }

    /**
     * The only task that carries data outside the string array: the File is fixed at construction
     * and read in the background step.
     */
    class ReportIssueTask extends AsyncTask {
        /**
         * Set only by the constructor and passed to reportIssue as given, with no check here.
         */
        File file;

        public ReportIssueTask(File file) {
            this.file = file;
        }

        @Override
        protected String doInBackground(Object[] params) {

            // params holds the nine strings from submitComplaint. The File is not among them.
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                // The array holds nine strings. Indices 0 to 6 are name, contact, place, latlng,
                // description, category and subject. Index 7 is imageName and index 8 is
                // applicationId. The File is inserted between index 6 and index 7, so reordering
                // submitComplaint's array shifts every later argument.
                result = ServiceLocator.getInstance().getHelper(context).reportIssue(params[0], params[1], params[2], params[3], params[4], params[5],
                        params[6], file, params[7], params[8]);
            } catch (Exception e) {
                // Unlike the other tasks, a failure here is logged. The concatenation logs the
                // exception's toString, its class name and message, without a stack trace. Then
                // null is returned.
                Log.e(logTag, "" + e);
            }
            // Logged on the worker thread. handleResult logs the same value again on the main
            // thread.
            Log.i(logTag, ""+result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // Second log of the same result, now on the main thread just before the broadcast.
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_REPORT_ISSUE, result);
        }
    }

    /**
     * Expects one string, the application id.
     */
    class StaffListTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getStaffList(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_STAFF_LIST, result);
        }
    }

    /**
     * Expects one string, the application id.
     */
    class MembersListTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getMembersList(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_MEMBERS_LIST, result);
        }
    }

    /**
     * Expects one string, the application id.
     */
    class HistoryTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getHistory(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_HISTORY, result);
        }
    }

    /**
     * Expects one string, the application id.
     */
    class PanchayathDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getPanchayathDetails(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_PANCHAYATH_DETAILS, result);
        }
    }

    /**
     * Expects authid then applicationId.
     */
    class GunabokthamDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getGunabokthamDetails(params[0], params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_GUNABOKTHAM_DETAILS, result);
        }
    }

    /**
     * Expects wardid, offset and applicationId.
     */
    class GunabokthamListTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getGunabokthamList(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_GUNABOKTHAM_LIST, result);
        }
    }


    /**
     * Expects authid then applicationId.
     */
    class BudgetDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getBudgetDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_BUDGET_DETAILS, result);
        }
    }

    /**
     * Expects offset then applicationId.
     */
    class BudgetTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getBudget(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_BUDGET, result);
        }
    }

    /**
     * Expects authid then applicationId.
     */
    class ThozhilurappuDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getThozhilurappuDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_THOZHILURAPPU_DETAILS, result);
        }
    }

    /**
     * Expects wardid, offset and applicationId.
     */
    class ThozhilurappuTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getThozhilurappu(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_THOZHILURAPPU, result);
        }
    }

    /**
     * Expects authid then applicationId. Note the action constant's singular name,
     * ACTION_GRAMA_SABHA_DETAIL.
     */
    class GramaSabhaDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getGramaSabhaDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_GRAMA_SABHA_DETAIL, result);
        }
    }

    /**
     * Expects wardid, offset and applicationId.
     */
    class GramaSabhaTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getGramaSabha(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_GRAMA_SABHA, result);
        }
    }

    /**
     * Expects one string, the application id.
     */
    class WardListTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getWardList(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_WARD_LIST, result);
        }
    }

    /**
     * Started by getContactDetails. It expects typeid, offset and applicationId.
     */
    class PhoneNumbersListTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getPhoneNumbersList(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_PHONE_NUMBERS_LIST, result);
        }
    }

    /**
     * Started by fetchContacts. It expects one string, the application id.
     */
    class PhoneNumbersTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getPhoneNumbers(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_PHONE_NUMBERS, result);
        }
    }

    /**
     * Expects authid, fileName and applicationId.
     */
    class DownloadFormFileTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).downloadFormFile(params[0],params[1],params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // The null-safe concatenation means a failed download logs the text "null" before the
            // null broadcast.
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_DOWNLOAD_FORM_FILE, result);
        }
    }

    /**
     * Started by fetchForums. It expects offset then applicationId.
     */
    class FormsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getForms(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_FORMS, result);
        }
    }

    /**
     * Expects authid then applicationId.
     */
    class OnlineServicesDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getOnlineServicesDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // Logs the detail response, or the text "null" on failure, before broadcasting it.
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_ONLINE_SERVICES_DETAILS, result);
        }
    }

    /**
     * Expects offset then applicationId.
     */
    class OnlineServicesTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getOnlineServices(params[0], params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);

            broadcastResult(AppConstants.ACTION_ONLINE_SERVICES, result);
        }
    }

    /**
     * Expects authid then applicationId.
     */
    class InformationDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getInformationDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_INFORMATION_DETAILS, result);
        }
    }

    /**
     * Expects offset then applicationId.
     */
    class InformationTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getInformation(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_INFORMATION, result);
        }
    }

    /**
     * Expects authid then applicationId.
     */
    class NoticeboardDetailsTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getNoticeboardDetails(params[0], params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_NOTICEBOARD_DETAILS, result);
        }
    }

    /**
     * Expects offset then applicationId.
     */
    class NoticeboardTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getNoticeboard(params[0], params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_NOTICEBOARD, result);
        }
    }

    /**
     * Expects deviceid, uniqueid and applicationId.
     */
    class RegisterDeviceTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).registerDevice(params[0], params[1], params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // The registration response is logged, or the text "null" if registerDevice threw.
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_REGISTER_DEVICE, result);
        }
    }

    /**
     * Started by getAdvertisements. It expects one string, the application id.
     */
    class FooterContentTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getFooterContent(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_FOOTER_CONTENT, result);
        }
    }

    /**
     * Started by getSlides. It expects one string, the application id.
     */
    class SliderContentTask extends AsyncTask {
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getSliderContent(params[0]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_SLIDER_CONTENT, result);
        }
    }

    /**
     * The only task whose helper call takes no arguments.
     */
    class AppVersionTask extends AsyncTask {

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        /**
         * params is the empty array from checkAppVersion and is never read here.
         */
        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getAppVersion();
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_APP_VERSION, result);
        }
    }

    /**
     * Its result goes out on the same action as DownloadDevelopmentFileTask's, so a receiver of
     * ACTION_DOWNLOAD_DEVELOPMENT_FILE gets both kinds of file result and cannot tell them apart
     * from the intent.
     */
    class DownloadPathathikalFileTask extends AsyncTask {

        /**
         * Unlike the other download tasks, params here is authid, applicationId, fileName, the
         * order downloadPathathikalFile uses.
         */
        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                // The three strings reach downloadPathathikalFile in the order received, so the
                // file name is the last argument.
                result = ServiceLocator.getInstance().getHelper(context).downloadPathathikalFile(params[0], params[1], params[2]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // Shares the broadcast action used by DownloadDevelopmentFileTask
            broadcastResult(AppConstants.ACTION_DOWNLOAD_DEVELOPMENT_FILE, result);
        }
    }

}
