package com.mivolio.android.bharanikkavu.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.mivolio.android.bharanikkavu.manager.ServiceLocator;

import java.io.File;

/**
 * Each public method starts one AsyncTask and reports its outcome as a broadcast, not a return
 * value. The broadcast's action names the request, and the response string travels under
 * AppConstants.EXTRA_RESPONSE. Callers need a receiver registered for the matching action before
 * the task finishes, because sendBroadcast is not sticky and a later receiver never sees the
 * result. execute must be called on the main thread. AsyncTask.execute runs tasks one at a time on
 * a serial executor shared by the whole process, so a slow helper call holds back every task
 * queued after it, including ones from other instances of this class. The broadcast carries no
 * request id. If the same method is called twice before either finishes, receivers get two results
 * on one action and cannot tell which call each belongs to.
 */
public class NetworkService {

    /**
     * The tasks read this field when they run, not when they are created: getHelper receives it on
     * the background thread and broadcastResult uses it on the main thread. Replacing it while a
     * task is pending makes that task use the new context.
     */
    Context context;
    private final String logTag="NetworkService";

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
        context.sendBroadcast(intent);
    }

    /**
     * Calls the helper's getAppVersion and answers on ACTION_APP_VERSION. The empty String[] keeps
     * the cast in doInBackground valid.
     */
    public void checkAppVersion(Context context) {

        new InitialDataTask().execute(new String[0]);
    }

    /**
     * Calls getSliderContent with key and answers on ACTION_SLIDER_CONTENT.
     */
    public void getSlides(String key) {

        new FetchByKeyTask().execute(new String[]{key});
    }

    /**
     * Calls getNoticeboard with both values in order and answers on ACTION_NOTICEBOARD.
     */
    public void fetchNotices(String pair1, String pair2) {

        new FetchKeyTask().execute(new String[]{pair1, pair2});
    }

    /**
     * Calls registerDevice with the three values in order and answers on ACTION_REGISTER_DEVICE;
     * the result is also logged.
     */
    public void registerDevice(String triple1, String triple2, String triple3) {

        new FetchKeyTripleTask().execute(new String[]{triple1, triple2, triple3});
    }

    /**
     * Calls reportIssue and answers on ACTION_REPORT_ISSUE. The result is logged twice, once on
     * each thread.
     */
    public void submitComplaint(String imei, String androidId, String name, String email, String phoneNumber, String category, String subcategory, File attachedFile, String latitude, String longitude) {

        new UploadFileTask(attachedFile).execute(new String[]{imei, androidId, name, email, phoneNumber, category, subcategory, latitude, longitude});
    }
    /**
     * Calls getFooterContent with idOne and answers on ACTION_FOOTER_CONTENT.
     */
    public void getAdvertisements(String idOne) {

        new FindIdOneTask().execute(new String[]{idOne});
    }

    /**
     * Calls getNoticeboardDetails with idName then indexName and answers on
     * ACTION_NOTICEBOARD_DETAILS.
     */
    public void requestByIdPair(String idName, String indexName) {

        new FetchIdPairTask().execute(new String[]{idName, indexName});
    }

    /**
     * Calls downloadFormFile with the three values in order and answers on
     * ACTION_DOWNLOAD_FORM_FILE.
     */
    public void downloadFile(String idTriple1, String idTriple2, String idTriple3) {

        new LoadTripleTaskG().execute(new String[]{idTriple1, idTriple2, idTriple3});
    }
    /**
     * Calls getPhoneNumbers with oneName and answers on ACTION_PHONE_NUMBERS.
     */
    public void fetchContacts(String oneName) {

        new SubmitOneTask().execute(new String[]{oneName});
    }
    /**
     * Calls getInformation with both values in order and answers on ACTION_INFORMATION.
     */
    public void getInformation(String submitPair1, String submitPair2) {

        new SubmitPairTask().execute(new String[]{submitPair1, submitPair2});
    }

    /**
     * Calls getPhoneNumbersList with the three values in order and answers on
     * ACTION_PHONE_NUMBERS_LIST.
     */
    public void getContactDetails(String submitTriple1, String submitTriple2, String submitTriple3) {

        new PreviewTripleTask().execute(new String[]{submitTriple1, submitTriple2, submitTriple3});
    }
    /**
     * Calls getWardList with wardNumber and answers on ACTION_WARD_LIST.
     */
    public void fetchWards(String wardNumber) {

        new DeleteOneTask().execute(new String[]{wardNumber});
    }
    /**
     * Calls getInformationDetails with both values in order and answers on
     * ACTION_INFORMATION_DETAILS.
     */
    public void fetchInformationDetail(String deletePair1, String deletePair2) {

        new DeletePairTask().execute(new String[]{deletePair1, deletePair2});
    }

    /**
     * Calls getGramaSabha with the three values in order and answers on ACTION_TRIPLE_RESULT.
     */
    public void getGramaSabhaList(String deleteTriple1, String deleteTriple2, String deleteTriple3) {

        new DeleteTripleTaskU().execute(new String[]{deleteTriple1, deleteTriple2, deleteTriple3});
    }
    /**
     * Calls getPanchayathDetails with the value and answers on ACTION_PANCHAYATH_DETAILS.
     */
    public void requestPanchayat(String updateOne) {

        new UpdateOneTask().execute(new String[]{updateOne});
    }

    /**
     * Calls getOnlineServices with both values in order and answers on ACTION_ONLINE_SERVICES.
     */
    public void fetchOnlineServices(String updatePair1, String updatePair2) {

        new UpdatePairTask().execute(new String[]{updatePair1, updatePair2});
    }

    /**
     * Calls getThozhilurappu with the three values in order and answers on ACTION_THOZHILURAPPU.
     */
    public void updateTriple(String updateTriple1, String updateTriple2, String updateTriple3) {

        new UpdateTripleTask().execute(new String[]{updateTriple1, updateTriple2, updateTriple3});
    }

    /**
     * Calls getHistory with the value and answers on ACTION_HISTORY.
     */
    public void getHistory(String queryOne) {

        new QueryOneTask().execute(new String[]{queryOne});
    }
    /**
     * Calls getOnlineServicesDetails with both values in order and answers on
     * ACTION_ONLINE_SERVICES_DETAILS; the result is logged.
     */
    public void fetchOnlineDetail(String queryPair1, String queryPair2) {

        new QueryPairTask().execute(new String[]{queryPair1, queryPair2});
    }

    /**
     * Calls getGunabokthamList with the three values in order and answers on
     * ACTION_GUNABOKTHAM_LIST.
     */
    public void getGunabokthamList(String queryTriple1, String queryTriple2, String queryTriple3) {

        new QueryTripleTaskW().execute(new String[]{queryTriple1, queryTriple2, queryTriple3});
    }

    /**
     * Calls getMembersList with the value and answers on ACTION_MEMBERS_LIST.
     */
    public void fetchMembers(String loadOne1) {

        new LoadOneTask().execute(new String[]{loadOne1});
    }

    /**
     * Calls getForms with both values in order and answers on ACTION_FORMS.
     */
    public void fetchForums(String loadPair1, String loadPair2) {

        new LoadPairTaskS().execute(new String[]{loadPair1, loadPair2});
    }
    /**
     * Calls getAnubanthasthapanamList with the three values in order and answers on
     * ACTION_ANUBANTHASTHAPANAM_LIST.
     */
    public void fetchInstitutionList(String loadTriple1, String loadTriple2, String loadTriple3) {

        new LoadTripleTask().execute(new String[]{loadTriple1, loadTriple2, loadTriple3});
    }
    /**
     * Calls getStaffList with the value and answers on ACTION_STAFF_LIST.
     */
    public void requestStaffList(String findOne) {

        new FindOneTask().execute(new String[]{findOne});
    }

    /**
     * Calls getGramaSabhaDetails with both values in order and answers on ACTION_PAIR_RESULT.
     */
    public void getGramaSabhaDetail(String findPair1, String findPair2) {

        new FindPairTask().execute(new String[]{findPair1, findPair2});
    }
    /**
     * Calls downloadDevelopmentFile with the three values in order and answers on
     * ACTION_DOWNLOAD_DEVELOPMENT_FILE. The result is logged, and downloadPathathikalFile shares
     * this action.
     */
    public void requestDownload(String findTriple1, String findTriple2, String findTriple3) {

        new SubmitTripleTask().execute(new String[]{findTriple1, findTriple2, findTriple3});
    }

    /**
     * Calls getAnubanthasthapanamCategoryList with the value and answers on
     * ACTION_ANUBANTHASTHAPANAM_CATEGORY_LIST.
     */
    public void fetchEstablishments(String checkOne) {

        new CheckOneTask().execute(new String[]{checkOne});
    }
    /**
     * Calls getThozhilurappuDetails with both values in order and answers on
     * ACTION_THOZHILURAPPU_DETAILS.
     */
    public void checkPair(String checkPair1, String checkPair2) {

        new CheckPairTask().execute(new String[]{checkPair1, checkPair2});
    }

    /**
     * Calls downloadGramaSabhaFile with the three values in order and answers on
     * ACTION_DOWNLOAD_GRAMA_SABHA_FILE.
     */
    public void downloadGramaSabhaFile(String checkTriple1, String checkTriple2, String checkTriple3) {

        new CheckTripleTask().execute(new String[]{checkTriple1, checkTriple2, checkTriple3});
    }

    /**
     * Calls getHelp with the value and answers on ACTION_HELP.
     */
    public void fetchHelpCategories(String readOne) {

        new ReadOneTask().execute(new String[]{readOne});
    }

    /**
     * Calls getBudget with both values in order and answers on ACTION_BUDGET.
     */
    public void fetchBudgets(String readPair1, String readPair2) {

        new CountPairTask().execute(new String[]{readPair1, readPair2});
    }

    /**
     * Calls downloadGunabokthamFile with the three values in order and answers on
     * ACTION_DOWNLOAD_GUNABOKTHAM_FILE.
     */
    public void downloadGunabokthamFile(String readTriple1, String readTriple2, String readTriple3) {

        new DeleteTripleTask().execute(new String[]{readTriple1, readTriple2, readTriple3});
    }

    /**
     * Calls getSamithikalCategoryList with the value and answers on
     * ACTION_SAMITHIKAL_CATEGORY_LIST.
     */
    public void requestSamithikal(String removeOne) {

        new RemoveOneTask().execute(new String[]{removeOne});
    }

    /**
     * Calls getBudgetDetails with both values in order and answers on ACTION_BUDGET_DETAILS.
     */
    public void fetchBudgetDetail(String removePair1, String removePair2) {

        new RemovePairTask().execute(new String[]{removePair1, removePair2});
    }
    /**
     * Calls downloadThozhilurappuFile with the three values in order and answers on
     * ACTION_DOWNLOAD_THOZHILURAPPU_FILE.
     */
    public void removeTriple(String removeTriple1, String removeTriple2, String removeTriple3) {

        new QueryTripleTask().execute(new String[]{removeTriple1, removeTriple2, removeTriple3});
    }
    /**
     * Calls getThadeshamCategoryList with the value and answers on ACTION_THADESHAM_CATEGORY_LIST.
     */
    public void requestThadesham(String syncOne) {

        new LoadTask().execute(new String[]{syncOne});
    }

    /**
     * Calls getGunabokthamDetails with both values in order and answers on
     * ACTION_GUNABOKTHAM_DETAILS.
     */
    public void getGunabokthamDetail(String syncPair1, String syncPair2) {

        new LoadPairTask().execute(new String[]{syncPair1, syncPair2});
    }

    /**
     * Calls downloadBudgetFile with the three values in order and answers on
     * ACTION_DOWNLOAD_BUDGET_FILE.
     */
    public void downloadBudgetFile(String syncTriple1, String syncTriple2, String syncTriple3) {

        new FindTripleTask().execute(new String[]{syncTriple1, syncTriple2, syncTriple3});
    }

    /**
     * Takes two values. Calls getAllNotifications with both in order and answers on
     * ACTION_ALL_NOTIFICATIONS.
     */
    public void fetchNotifications(String saveOne1, String saveOne2) {

        new SavePairTask().execute(new String[]{saveOne1, saveOne2});
    }

    /**
     * Calls getSamithikalList with the three values in order and answers on
     * ACTION_SAMITHIKAL_LIST.
     */
    public void saveTriple(String saveTriple1, String saveTriple2, String saveTriple3) {

        new SaveTripleTask().execute(new String[]{saveTriple1, saveTriple2, saveTriple3});
    }

    /**
     * Calls getAnubanthasthapanamDetails with both values in order and answers on
     * ACTION_ANUBANTHASTHAPANAM_DETAILS.
     */
    public void fetchInstitutionDetail(String listPair1, String listPair2) {

        new ListPairTask().execute(new String[]{listPair1, listPair2});
    }

    /**
     * Calls getThadeshamList with the three values in order and answers on ACTION_THADESHAM_LIST.
     */
    public void listTriple(String listTriple1, String listTriple2, String listTriple3) {

        new ListTripleTask().execute(new String[]{listTriple1, listTriple2, listTriple3});
    }

    /**
     * Calls getDevelopment with both values in order and answers on ACTION_DEVELOPMENT.
     */
    public void fetchDevelopments(String previewPair1, String previewPair2) {

        new PreviewPairTask().execute(new String[]{previewPair1, previewPair2});
    }

    /**
     * Calls downloadPathathikalFile with the three values in order. It answers on
     * ACTION_DOWNLOAD_DEVELOPMENT_FILE, the same action requestDownload uses.
     */
    public void downloadPathathikalFile(String previewTriple1, String previewTriple2, String previewTriple3) {

        new InitialDataTripleTask().execute(new String[]{previewTriple1, previewTriple2, previewTriple3});
    }

    /**
     * Calls getDevelopmentDetails with both values in order and answers on
     * ACTION_DEVELOPMENT_DETAILS.
     */
    public void getDevelopmentDetail(String countPair1, String countPair2) {

        new PairTaskQ().execute(new String[]{countPair1, countPair2});
    }

    /**
     * Calls getPanchayathList with both values in order and answers on ACTION_PANCHAYATH_LIST.
     */
    public void verifyPair(String verifyPair1, String verifyPair2) {

        new VerifyTask().execute(new String[]{verifyPair1, verifyPair2});
    }

    /**
     * Calls getHelpSubcategory with both values in order and answers on ACTION_HELP_SUBCATEGORY.
     */
    public void fetchHelpSubcategories(String cancelPair1, String cancelPair2) {

        new CancelTask().execute(new String[]{cancelPair1, cancelPair2});
    }

    /**
     * Calls getHelpDetails with both values in order and answers on ACTION_HELP_DETAILS.
     */
    public void fetchHelpDetails(String confirmPair1, String confirmPair2) {

        new ConfirmTask().execute(new String[]{confirmPair1, confirmPair2});
    }

    /**
     * Calls getNews with both values in order and answers on ACTION_NEWS.
     */
    public void fetchNews(String approvePair1, String approvePair2) {

        new ApproveTask().execute(new String[]{approvePair1, approvePair2});
    }

    /**
     * Calls getNewsDetails with both values in order and answers on ACTION_NEWS_DETAILS.
     */
    public void rejectPair(String rejectPair1, String rejectPair2) {

        new RejectTask().execute(new String[]{rejectPair1, rejectPair2});
    }

    /**
     * Calls getSamithikalDetails with both values in order and answers on
     * ACTION_SAMITHIKAL_DETAILS.
     */
    public void assignPair(String assignPair1, String assignPair2) {

        new AssignTask().execute(new String[]{assignPair1, assignPair2});
    }

    /**
     * Calls getThadeshamDetails with both values in order and answers on ACTION_THADESHAM_DETAILS.
     */
    public void transferPair(String transferPair1, String transferPair2) {

        new TransferTask().execute(new String[]{transferPair1, transferPair2});
    }

    class TransferTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            // The cast only holds because every caller passes a real String[] as the varargs
            // array. Passing the values as separate arguments would make the runtime array an
            // Object[]. The cast would then throw ClassCastException here, outside the try in
            // requestInBackground, so no broadcast would be sent.
            return requestInBackground((String[]) params);
        }

        /**
         * Runs on the background thread. Any exception is swallowed and leaves result null,
         * including an ArrayIndexOutOfBoundsException from a params array shorter than the call
         * needs. Every task in this class follows the same pattern, and the null still reaches the
         * receiver.
         */
        protected String requestInBackground(String... params) {
            String result = null;
            try {
                result = ServiceLocator.getInstance().getHelper(context).getThadeshamDetails(params[0],params[1]);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after doInBackground returns, so the broadcast is always
            // sent from the main thread.
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            broadcastResult(AppConstants.ACTION_THADESHAM_DETAILS, result);
        }
    }

    class ListTripleTask extends AsyncTask {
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

    class LoadTask extends AsyncTask {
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

    class AssignTask extends AsyncTask {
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

    class SaveTripleTask extends AsyncTask {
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

    class RemoveOneTask extends AsyncTask {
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

    class RejectTask extends AsyncTask {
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

    class ApproveTask extends AsyncTask {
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

    class ConfirmTask extends AsyncTask {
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

    class CancelTask extends AsyncTask {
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

    class ReadOneTask extends AsyncTask {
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

    class VerifyTask extends AsyncTask {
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

    class FindTripleTask extends AsyncTask {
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

    class QueryTripleTask extends AsyncTask {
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

    class DeleteTripleTask extends AsyncTask {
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

    class CheckTripleTask extends AsyncTask {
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

    class SubmitTripleTask extends AsyncTask {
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
            // A failed call logs as "null" because of the concatenation.
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_DOWNLOAD_DEVELOPMENT_FILE, result);
        }
    }

    class PairTaskQ extends AsyncTask {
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

    class PreviewPairTask extends AsyncTask {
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

    class ListPairTask extends AsyncTask {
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

    class LoadTripleTask extends AsyncTask {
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

    class CheckOneTask extends AsyncTask {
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

    class SavePairTask extends AsyncTask {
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
     * The File cannot go through execute, whose values are all cast to String, so it is handed
     * over in the constructor and kept in a field.
     */
    class UploadFileTask extends AsyncTask {
        File file;

        public UploadFileTask(File file) {
            this.file = file;
        }

        @Override
        protected String doInBackground(Object[] params) {

            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
                // The array holds nine strings. Indices 0 to 6 are imei, androidId, name, email,
                // phoneNumber, category and subcategory. Index 7 is latitude and index 8 is
                // longitude. The File is inserted between index 6 and index 7, so reordering
                // submitComplaint's array shifts every later argument.
                result = ServiceLocator.getInstance().getHelper(context).reportIssue(params[0], params[1], params[2], params[3], params[4], params[5],
                        params[6], file, params[7], params[8]);
            } catch (Exception e) {
                // This is the only task that logs the failure; result stays null and is broadcast
                // all the same.
                Log.e(logTag, "" + e);
            }
            // String concatenation turns a null result into the text "null" instead of throwing.
            Log.i(logTag, ""+result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_REPORT_ISSUE, result);
        }
    }

    class FindOneTask extends AsyncTask {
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

    class LoadOneTask extends AsyncTask {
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

    class QueryOneTask extends AsyncTask {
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

    class UpdateOneTask extends AsyncTask {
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

    class LoadPairTask extends AsyncTask {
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

    class QueryTripleTaskW extends AsyncTask {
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


    class RemovePairTask extends AsyncTask {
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

    class CountPairTask extends AsyncTask {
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

    class CheckPairTask extends AsyncTask {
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

    class UpdateTripleTask extends AsyncTask {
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

    class FindPairTask extends AsyncTask {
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
            broadcastResult(AppConstants.ACTION_PAIR_RESULT, result);
        }
    }

    class DeleteTripleTaskU extends AsyncTask {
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
            broadcastResult(AppConstants.ACTION_TRIPLE_RESULT, result);
        }
    }

    class DeleteOneTask extends AsyncTask {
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

    class PreviewTripleTask extends AsyncTask {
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

    class SubmitOneTask extends AsyncTask {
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

    class LoadTripleTaskG extends AsyncTask {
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
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_DOWNLOAD_FORM_FILE, result);
        }
    }

    class LoadPairTaskS extends AsyncTask {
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

    class QueryPairTask extends AsyncTask {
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
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_ONLINE_SERVICES_DETAILS, result);
        }
    }

    class UpdatePairTask extends AsyncTask {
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

    class DeletePairTask extends AsyncTask {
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

    class SubmitPairTask extends AsyncTask {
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

    class FetchIdPairTask extends AsyncTask {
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

    class FetchKeyTask extends AsyncTask {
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

    class FetchKeyTripleTask extends AsyncTask {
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
            Log.i(logTag, ""+result);
            broadcastResult(AppConstants.ACTION_REGISTER_DEVICE, result);
        }
    }

    class FindIdOneTask extends AsyncTask {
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

    class FetchByKeyTask extends AsyncTask {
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

    class InitialDataTask extends AsyncTask {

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
     * Its result goes out on the same action as SubmitTripleTask's, so a receiver of
     * ACTION_DOWNLOAD_DEVELOPMENT_FILE gets both kinds of file result and cannot tell them apart
     * from the intent.
     */
    class InitialDataTripleTask extends AsyncTask {

        @Override
        protected String doInBackground(Object[] params) {
            return requestInBackground((String[]) params);
        }

        protected String requestInBackground(String... params) {
            String result = null;
            try {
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
            // Shares the broadcast action used by SubmitTripleTask
            broadcastResult(AppConstants.ACTION_DOWNLOAD_DEVELOPMENT_FILE, result);
        }
    }

}
