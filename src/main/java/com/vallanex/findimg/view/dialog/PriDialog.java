/*
 * Consent dialog built with a callback. onCreate inflates dialog_check_pri, fills the text view
 * with a fixed policy text and wires two clicks. Tapping the row flips the checkbox. The confirm
 * button reads the box at tap time and either calls the callback or shows a toast. No path reports
 * a refusal.
 */
package com.vallanex.findimg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallanex.findimg.R;
import com.vallanex.findimg.utils.ToastUtil;

/**
 * Privacy-consent dialog: the confirm button reports through the callback only while the consent
 * checkbox is ticked.
 */
public class PriDialog extends Dialog {

    /**
     * Views of dialog_check_pri. All four stay null until onCreate runs, so nothing may touch them
     * before the dialog is first shown.
     */
    private CheckBox cb;
    private TextView btn;
    private TextView textView;
    private LinearLayout lin;

    private Context mContext;

    /**
     * Called on every confirm tap made while the box is ticked.
     */
    private IPriDialogCallBack iPriDialogCallBack;

    /**
     * The callback must be non-null, because the confirm click calls it without a check. The
     * context is kept for the toast shown when consent is missing.
     */
    public PriDialog(Context context, IPriDialogCallBack iPriDialogCallBack) {
        // Uses the same loadingDialogStyle2 theme as LoadDialog and CommonDialog. Nothing here
        // calls setCancelable, so the default Dialog behaviour lets a back press cancel the dialog
        // without any callback.
        super(context, R.style.loadingDialogStyle2);
        this.iPriDialogCallBack = iPriDialogCallBack;
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_pri);

        // These lookups only work after setContentView above, since the views come from
        // dialog_check_pri.
        cb = findViewById(R.id.dialog_pri_ck);
        btn = findViewById(R.id.dialog_pri_btn);
        textView = findViewById(R.id.dialog_pri_text);
        lin = findViewById(R.id.dialog_pri_lin);

        // The policy is a string built in code rather than a resource, so changing it means
        // editing this concatenation. Leading spaces indent paragraphs, single newlines break
        // lines, and double newlines leave a blank line between clauses.
        textView.setText("       本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，示例会按照本隐私权政策的规定使用和披露您的个人信息。但示例将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，示例不会将这些信息对外披露或向第三方提供。\n" +
                "       示例会不时更新本隐私权政策。 您在同意示例服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于示例服务使用协议不可分割的一部分。" +
                "1. 适用范围\n" +
                "(a) 在您注册示例帐号时，您根据示例要求提供的个人注册信息；\n\n" +
                "(b) 在您使用示例网络服务，或访问示例平台网页时，示例自动接收并记录的您的浏览器和计算机上的信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；\n\n" +
                "(c) 示例通过合法途径从商业伙伴处取得的用户个人数据。\n\n" +
                "您了解并同意，以下信息不适用本隐私权政策：\n\n" +
                "(a) 您在使用示例平台提供的搜索服务时输入的关键字信息；\n\n" +
                "(b) 示例收集到的您在示例发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；\n\n" +
                "(c) 违反法律规定或违反示例规则行为及示例已对您采取的措施。\n\n" +
                "2. 信息使用\n" +
                "(a)示例不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和示例（含示例关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。\n\n" +
                "(b) 示例亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何示例平台用户如从事上述活动，一经发现，示例有权立即终止与该用户的服务协议。\n\n" +
                "(c) 为服务用户的目的，示例可能通过使用您的个人信息，向您提供您感兴趣的信息，包括但不限于向您发出产品和服务信息，或者与示例合作伙伴共享信息以便他们向您发送有关其产品和服务的信息（后者需要您的事先同意）。\n\n" +
                "3. 信息披露\n" +
                "在如下情况下，示例将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n\n" +
                "(a) 经您事先同意，向第三方披露；\n\n" +
                "(b)为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；\n\n" +
                "(c) 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n\n" +
                "(d) 如您出现违反中国有关法律、法规或者示例服务协议或相关规则的情况，需要向第三方披露；\n\n" +
                "(e) 如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；\n\n" +
                "(f) 在示例平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，示例有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。\n\n" +
                "(g) 其它示例根据法律、法规或者网站政策认为合适的披露。\n\n" +
                "4. 信息存储和交换\n" +
                "示例收集的有关您的信息和资料将保存在示例及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或示例收集信息和资料所在地的境外并在境外被访问、存储和展示。\n\n" +
                "5. 信息安全\n" +
                "(a) 示例帐号均有安全保护功能，请妥善保管您的用户名及密码信息。示例将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。\n\n" +
                "(b) 在使用示例网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对\n\n" +
                "6.本隐私政策的更改\n" +
                "(a)如果决定更改隐私政策，我们会在本政策中、本公司网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。\n\n" +
                "(b)本公司保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本公司会通过网站通知的形式告知。\n\n" +
                "为防止向第三方披露自己的个人信息，如联络方式或者邮政地址。请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄密，尤其是示例用户名及密码发生泄露，请您立即联络示例客服，以便示例采取相应措施。\n" +
                "示例提醒您：在使用示例搜索引擎（以下简称示例）前，请您务必仔细阅读并透彻理解本声明。您可以选择不使用示例，但如果您使用示例，您的使用行为将被视为对本声明全部内容的认可。\n\n" +
                "鉴于示例以非人工检索方式、根据您键入的关键字自动生成到第三方网页的链接，除示例注明之服务条款外，其他一切因使用示例而可能遭致的意外、疏忽、侵权及其造成的损失（包括因下载被搜索链接到的第三方网站内容而感染电脑病毒），示例对其概不负责，亦不承担任何法律责任。\n" +
                "任何通过使用示例而搜索链接到的第三方网页均系他人制作或提供，您可能从该第三方网页上获得资讯及享用服务，示例对其合法性概不负责，亦不承担任何法律责任。\n" +
                "示例搜索结果根据您键入的关键字自动搜索获得并生成，不代表示例赞成被搜索链接到的第三方网页上的内容或立场。\n" +
                "您应该对使用搜索引擎的结果自行承担风险。示例不做任何形式的保证：不保证搜索结果满足您的要求，不保证搜索服务不中断，不保证搜索结果的安全性、正确性、及时性、合法性。因网络状况、通讯线路、第三方网站等任何原因而导致您不能正常使用示例，示例不承担任何法律责任。\n" +
                "示例尊重并保护所有使用示例用户的个人隐私权，您注册的用户名、电子邮件地址等个人资料，非经您亲自许可或根据相关法律、法规的强制性规定，示例不会主动地泄露给第三方。示例提醒您：您在使用搜索引擎时输入的关键字将不被认为是您的个人隐私资料。\n" +
                "任何网站如果不想被示例收录（即不被搜索到），应该及时向示例反映，或者在其网站页面中根据拒绝蜘蛛协议（Robots Exclusion Protocol）加注拒绝收录的标记，否则，示例将依照惯例视其为可收录网站。\n" +
                "任何单位或个人认为通过示例搜索链接到的第三方网页内容可能涉嫌侵犯其信息网络传播权，应该及时向示例提出书面权利通知，并提供身份证明、权属证明及详细侵权情况证明。示例在收到上述法律文件后，将会依法尽快断开相关链接内容。详情参见特定频道的著作权保护声明。");

        // Tapping anywhere on the row flips the checkbox, so the row works as one larger tap
        // target for agreeing.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips from the current state, so ticking through the row and ticking the box
                // itself reach the same value that the confirm click reads.
                cb.setChecked(!cb.isChecked());
            }
        });

        // Besides cancelling, this handler is the only way forward, and it checks the box afresh
        // on each tap.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecked consent leaves the dialog open and only shows a toast. Nothing here
                // dismisses the dialog, so closing it on success is left to the callback.
                if (cb.isChecked()) {
                    // Each confirm tap while the box is ticked reaches the callback again, so
                    // repeated taps give repeated calls.
                    PriDialog.this.iPriDialogCallBack.callBack();
                } else {
                    // The toast asks the user to agree to the agreement first, and leaves both the
                    // box and the dialog as they are.
                    ToastUtil.showToast(mContext,"请先同意协议");
                }
            }
        });

    }

    /**
     * A single no-argument hook: consent is the only event reported, and a refusal or cancel makes
     * no call.
     */
    public interface IPriDialogCallBack {
        void callBack();
    }
}
