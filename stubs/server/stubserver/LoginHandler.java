// Area "login": the account backend of the sign-in, sign-up and password screens (engine/login).
//
//   /app/api/intern/account/    login, oneKeyLogin, smartLogin (JSON), quickRegister, register/phone,
//                                register/email, register/submit, modifyPwd, updatePhone (signed in)
//   /app/api/intern/verifyCode/ imageCode (GET), sendSms, sendEmail, checkSms, checkEmail, captcha (GET)
//   /app/api/intern/country/    recommendList, list?type=login|signup, remind?type=
//   /app/api/intern/user/logout and /pad/api/intern/user/logout   end the session of the token
//   /pad/api/intern/parent/list                                   children of the signed-in account, newest first
//                                (with the levelScore and lexileScore accounts.json gives them, else "-1")
//   /api/intern/family/getDetail (GET)  {parent:{showModifyPhoneTip}}: true for an account marked in accounts.json
//                                        whose phone number is old, until updatePhone changes it
//   /api/platform/business/     list, userPrompt (regions offered by the region choice)
//
// Form posts are checked like the app signs them (engine.network.utils.SignUtil: MD5, upper-case
// hex, of the fields sorted by name and joined name=value&..., "sign" left out). Passwords arrive
// as SecretUtil digests (SHA-256, upper-case hex) and are kept only as digests; the data file
// accounts.json holds the plain starting passwords, digested on load.
// Codes are random, six digits, valid for codeTtlSeconds and used once; the test reads them with
// lastCode(...). Image captchas are PNG pictures of random letters; captchaAnswer(key) reads one.
// After maxPasswordFailures wrong passwords an account asks for the image captcha
// (EXCEED_LOGIN_MAX_NUM) until a correct password comes with a correct captcha.
// After maxCodesBeforeCaptcha SMS codes to one number, each further sendSms asks for the human check
// (400 MSG_CAPTCHA_FAILED, which the app's CaptchaNetInterceptor answers): verifyCode/captcha issues a
// Geetest challenge, and the request is accepted again with challenge and validate (MD5 hex of the
// challenge, the Geetest stand-in's pass token) of an issued, unused challenge. The interceptor adds
// the two fields after the form was signed, so they are left out of the signature.
// One-key tokens from the number-auth SDK stand-in ("gateway-token:<number>") are exchanged for a
// session of the mainland (86) account of that number, created when missing.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class LoginHandler extends BaseHandler {

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextParentId = new AtomicLong(50001);
    private final long codeTtlMillis;
    private final int maxPasswordFailures;
    private final int maxCodesBeforeCaptcha;

    /** parentId -> password digest. */
    private final Map<Long, String> passwords = new ConcurrentHashMap<>();
    /** parentId -> wrong passwords in a row. */
    private final Map<Long, Integer> failures = new ConcurrentHashMap<>();
    /** "sms:<dial>:<phone>" or "mail:<email>" -> latest code. */
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** "sms:<dial>:<phone>" -> SMS codes sent to it. */
    private final Map<String, Integer> codesSent = new ConcurrentHashMap<>();
    /** Geetest challenges issued and not used yet. */
    private final java.util.Set<String> challenges = ConcurrentHashMap.newKeySet();
    /** captcha key -> letters in the picture. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** one-time reset token -> parentId. */
    private final Map<String, Long> resetTokens = new ConcurrentHashMap<>();
    /** sign-up token -> target ("sms:..." or "mail:..."). */
    private final Map<String, String> signTokens = new ConcurrentHashMap<>();

    private static final class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    LoginHandler(Store store, Path dataDir) throws IOException {
        super(store);
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("login.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        this.codeTtlMillis = data.get("codeTtlSeconds").getAsLong() * 1000L;
        this.maxPasswordFailures = data.get("maxPasswordFailures").getAsInt();
        this.maxCodesBeforeCaptcha = data.get("maxCodesBeforeCaptcha").getAsInt();
        for (JsonObject account : store.accounts()) {
            if (account.has("password")) {
                passwords.put(account.get("parentId").getAsLong(), digest(account.get("password").getAsString()));
            }
        }
    }

    // ---- read by tests -------------------------------------------------------------------------

    /** The latest SMS code sent to the number, or null. */
    public String lastSmsCode(String dialCode, String phone) {
        Code c = codes.get(smsKey(dialCode, phone));
        return c == null ? null : c.value;
    }

    /** The latest code mailed to the address, or null. */
    public String lastMailCode(String email) {
        Code c = codes.get(mailKey(email));
        return c == null ? null : c.value;
    }

    /** Makes every code issued so far expire now. */
    public void expireCodes() {
        for (Map.Entry<String, Code> e : codes.entrySet()) {
            e.setValue(new Code(e.getValue().value, 0));
        }
    }

    /** The letters of the image captcha with this key, or null. */
    public String captchaAnswer(String key) {
        return captchas.get(key);
    }

    // ---- dispatch ------------------------------------------------------------------------------

    @Override
    protected void serve(Exchange ex) throws IOException {
        String p = ex.path;
        switch (p) {
            case "/app/api/intern/verifyCode/imageCode":
                imageCode(ex);
                return;
            case "/app/api/intern/verifyCode/captcha":
                captcha(ex);
                return;
            case "/app/api/intern/country/recommendList":
                ex.ok(data.getAsJsonObject("countries").getAsJsonArray("recommend").deepCopy());
                return;
            case "/app/api/intern/country/list":
                countryList(ex);
                return;
            case "/app/api/intern/country/remind":
                remind(ex);
                return;
            case "/api/platform/business/list":
                ex.ok(data.getAsJsonObject("sites").getAsJsonArray("list").deepCopy());
                return;
            case "/api/platform/business/userPrompt":
                ex.ok(data.getAsJsonObject("sites").getAsJsonObject("prompt").deepCopy());
                return;
            case "/api/intern/family/getDetail":
                familyDetail(ex);
                return;
            default:
                break;
        }
        if (!"POST".equals(ex.method)) {
            notFound(ex);
            return;
        }
        if ("/app/api/intern/account/smartLogin".equals(p)) {
            smartLogin(ex, JsonParser.parseString(body(ex)).getAsJsonObject());
            return;
        }
        Map<String, String> form = form(body(ex));
        form.putAll(ex.query);
        if (!signatureValid(form)) {
            ex.error(400, 400, "SIGN_INVALID", "The request signature is not valid.");
            return;
        }
        switch (p) {
            case "/app/api/intern/account/login":
                login(ex, form);
                break;
            case "/app/api/intern/account/oneKeyLogin":
                oneKeyLogin(ex, form);
                break;
            case "/app/api/intern/account/quickRegister":
                quickRegister(ex, form);
                break;
            case "/app/api/intern/account/register/phone":
                registerStep1(ex, smsKey(form.get("countryCode"), form.get("phone")), form.get("code"));
                break;
            case "/app/api/intern/account/register/email":
                registerStep1(ex, mailKey(form.get("email")), form.get("code"));
                break;
            case "/app/api/intern/account/register/submit":
                registerSubmit(ex, form);
                break;
            case "/app/api/intern/account/modifyPwd":
                modifyPwd(ex, form);
                break;
            case "/app/api/intern/account/updatePhone":
                updatePhone(ex, form);
                break;
            case "/app/api/intern/verifyCode/sendSms": {
                String target = smsKey(form.get("countryCode"), form.get("phone"));
                if (target != null && codesSent.getOrDefault(target, 0) >= maxCodesBeforeCaptcha
                        && !challenges.remove(challengePassed(form))) {
                    ex.error(400, 400, "MSG_CAPTCHA_FAILED", "Please complete the security check.");
                    break;
                }
                sendCode(ex, target, "true".equals(form.get("validUserExist")));
                break;
            }
            case "/app/api/intern/verifyCode/sendEmail":
                sendCode(ex, mailKey(form.get("email")), "true".equals(form.get("type")));
                break;
            case "/app/api/intern/verifyCode/checkSms":
                checkForReset(ex, smsKey(form.get("countryCode"), form.get("phone")), form.get("code"));
                break;
            case "/app/api/intern/verifyCode/checkEmail":
                checkForReset(ex, mailKey(form.get("user_name")), form.get("key"));
                break;
            case "/app/api/intern/user/logout":
            case "/pad/api/intern/user/logout":
                logout(ex);
                break;
            case "/pad/api/intern/parent/list":
                children(ex);
                break;
            default:
                notFound(ex);
        }
    }

    // ---- sign-in -------------------------------------------------------------------------------

    private void login(Exchange ex, Map<String, String> f) throws IOException {
        String userName = f.get("user_name");
        if (isBlank(userName)) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter your phone number or email.");
            return;
        }
        boolean isMail = userName.contains("@");
        String target = isMail ? mailKey(userName) : smsKey(f.get("countryCode"), userName);
        JsonObject account = find(target);
        String smsCode = f.get("smsCode");
        if (!isBlank(smsCode)) {
            if (!useCode(ex, target, smsCode)) {
                return;
            }
            if (account == null) {
                ex.error(400, 400, "USER_NOT_EXIST", "No account uses this phone number or email.");
                return;
            }
            ex.ok(session(account, false));
            return;
        }
        if (account == null) {
            ex.error(400, 400, "USER_NOT_EXIST", "No account uses this phone number or email.");
            return;
        }
        long id = account.get("parentId").getAsLong();
        int failed = failures.getOrDefault(id, 0);
        if (failed >= maxPasswordFailures) {
            String key = f.get("key");
            String answer = key == null ? null : captchas.remove(key);
            if (isBlank(f.get("image_code"))) {
                ex.error(400, 400, "EXCEED_LOGIN_MAX_NUM", "Too many wrong passwords. Please enter the picture code.");
                return;
            }
            if (answer == null || !answer.equalsIgnoreCase(f.get("image_code").trim())) {
                ex.error(400, 400, "IMAGE_CODE_INVALID", "The picture code is wrong.");
                return;
            }
        }
        String pwd = f.get("password");
        if (isBlank(pwd)) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter your password.");
            return;
        }
        if (!pwd.equalsIgnoreCase(passwords.get(id))) {
            failures.put(id, failed + 1);
            ex.error(400, 400, "PASSWORD_ERROR", "Wrong account or password.");
            return;
        }
        failures.remove(id);
        ex.ok(session(account, false));
    }

    private void oneKeyLogin(Exchange ex, Map<String, String> f) throws IOException {
        String token = f.get("accessToken");
        String prefix = "gateway-token:";
        if (isBlank(token) || !token.startsWith(prefix) || token.length() == prefix.length()) {
            ex.error(400, 400, "ONE_KEY_TOKEN_INVALID", "One-tap sign-in failed. Please use another method.");
            return;
        }
        String phone = token.substring(prefix.length()).replaceAll("[^0-9]", "");
        if (phone.startsWith("86") && phone.length() == 13) {
            phone = phone.substring(2);
        }
        String target = smsKey("86", phone);
        JsonObject account = find(target);
        boolean created = account == null;
        if (created) {
            account = createAccount(target, null);
        }
        ex.ok(session(account, created));
    }

    private void smartLogin(Exchange ex, JsonObject b) throws IOException {
        String account = str(b, "account");
        String code = str(b, "code");
        if (isBlank(account) || isBlank(code)) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter the account and the code.");
            return;
        }
        String target = account.contains("@") ? mailKey(account) : smsKey(str(b, "countryCode"), account);
        if (!useCode(ex, target, code)) {
            return;
        }
        JsonObject found = find(target);
        String action = str(b, "action");
        if (found == null && "SIGN_IN".equals(action)) {
            ex.error(400, 400, "USER_NOT_EXIST", "No account uses this phone number or email.");
            return;
        }
        if (found != null && "SIGN_UP".equals(action)) {
            ex.error(400, 400, "USER_ALREADY_EXIST", "An account already uses this phone number or email.");
            return;
        }
        boolean created = found == null;
        if (created) {
            found = createAccount(target, null);
        }
        ex.ok(session(found, created));
    }

    // ---- sign-up -------------------------------------------------------------------------------

    private void quickRegister(Exchange ex, Map<String, String> f) throws IOException {
        String target = smsKey(f.get("countryCode"), f.get("phoneNumber"));
        if (isBlank(f.get("phoneNumber")) || isBlank(f.get("password"))) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter the phone number and a password.");
            return;
        }
        if (find(target) != null) {
            ex.error(400, 400, "USER_ALREADY_EXIST", "An account already uses this phone number.");
            return;
        }
        ex.ok(session(createAccount(target, f.get("password")), true));
    }

    private void registerStep1(Exchange ex, String target, String code) throws IOException {
        if (target == null || isBlank(code)) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter the account and the code.");
            return;
        }
        if (find(target) != null) {
            ex.error(400, 400, "USER_ALREADY_EXIST", "An account already uses this phone number or email.");
            return;
        }
        if (!useCode(ex, target, code)) {
            return;
        }
        String signToken = "sign-" + randomHex(12);
        signTokens.put(signToken, target);
        JsonObject d = new JsonObject();
        d.addProperty("token", signToken);
        ex.ok(d);
    }

    private void registerSubmit(Exchange ex, Map<String, String> f) throws IOException {
        String target = f.get("signToken") == null ? null : signTokens.get(f.get("signToken"));
        if (target == null) {
            ex.error(400, 400, "SIGN_TOKEN_INVALID", "The sign-up has expired. Please start again.");
            return;
        }
        if (isBlank(f.get("password"))) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter a password.");
            return;
        }
        signTokens.remove(f.get("signToken"));
        if (find(target) != null) {
            ex.error(400, 400, "USER_ALREADY_EXIST", "An account already uses this phone number or email.");
            return;
        }
        JsonObject s = session(createAccount(target, f.get("password")), true);
        JsonObject d = new JsonObject();
        d.add("token", s.get("token"));
        d.add("id", s.get("id"));
        ex.ok(d);
    }

    // ---- passwords -----------------------------------------------------------------------------

    private void modifyPwd(Exchange ex, Map<String, String> f) throws IOException {
        String token = f.get("token");
        if (isBlank(f.get("password"))) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter a password.");
            return;
        }
        Long id = token == null ? null : resetTokens.remove(token);
        JsonObject account = null;
        if (id != null) {
            account = byId(id);
        } else {
            // A temporary password is replaced with the session token of its sign-in.
            JsonObject signedIn = store.accountByToken(token);
            if (signedIn != null && signedIn.has("tempPassword") && signedIn.get("tempPassword").getAsBoolean()) {
                account = signedIn;
            }
        }
        if (account == null) {
            ex.error(400, 400, "TOKEN_INVALID", "The reset link has expired. Please ask for a new code.");
            return;
        }
        long parentId = account.get("parentId").getAsLong();
        passwords.put(parentId, f.get("password").toUpperCase());
        failures.remove(parentId);
        account.addProperty("tempPassword", false);
        ex.ok(null);
    }

    private void updatePhone(Exchange ex, Map<String, String> f) throws IOException {
        JsonObject account = store.accountByToken(ex.token());
        if (account == null) {
            ex.unauthorized();
            return;
        }
        String target = smsKey(f.get("countryCode"), f.get("phone"));
        if (target == null || isBlank(f.get("code"))) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter the new number and the code.");
            return;
        }
        if (find(target) != null) {
            ex.error(400, 400, "USER_ALREADY_EXIST", "An account already uses this phone number or email.");
            return;
        }
        if (!useCode(ex, target, f.get("code"))) {
            return;
        }
        String[] parts = target.split(":", 3);
        account.addProperty("dialCode", parts[1]);
        account.addProperty("phone", parts[2]);
        account.addProperty("showModifyPhoneTip", false);
        ex.ok(null);
    }

    private void familyDetail(Exchange ex) throws IOException {
        JsonObject account = store.accountByToken(ex.token());
        if (account == null) {
            ex.unauthorized();
            return;
        }
        JsonObject parent = new JsonObject();
        parent.addProperty("showModifyPhoneTip", account.has("showModifyPhoneTip") && account.get("showModifyPhoneTip").getAsBoolean());
        JsonObject detail = new JsonObject();
        detail.add("parent", parent);
        ex.ok(detail);
    }

    private void checkForReset(Exchange ex, String target, String code) throws IOException {
        if (target == null || isBlank(code)) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter the account and the code.");
            return;
        }
        JsonObject account = find(target);
        if (account == null) {
            ex.error(400, 400, "USER_NOT_EXIST", "No account uses this phone number or email.");
            return;
        }
        if (!useCode(ex, target, code)) {
            return;
        }
        String token = "reset-" + randomHex(12);
        resetTokens.put(token, account.get("parentId").getAsLong());
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        ex.ok(d);
    }

    // ---- codes and captchas --------------------------------------------------------------------

    private void sendCode(Exchange ex, String target, boolean mustBeNew) throws IOException {
        if (target == null) {
            ex.error(400, 400, "PARAM_MISSING", "Please enter your phone number or email.");
            return;
        }
        if (mustBeNew && find(target) != null) {
            ex.error(400, 400, "USER_ALREADY_EXIST", "An account already uses this phone number or email.");
            return;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(target, new Code(code, System.currentTimeMillis() + codeTtlMillis));
        codesSent.merge(target, 1, Integer::sum);
        ex.ok(null);
    }

    /** Checks and uses up a code; on failure the error reply is already sent. */
    private boolean useCode(Exchange ex, String target, String code) throws IOException {
        Code c = codes.get(target);
        if (c == null || !c.value.equals(code.trim())) {
            ex.error(400, 400, "VERIFY_CODE_ERROR", "The verification code is wrong.");
            return false;
        }
        if (System.currentTimeMillis() > c.expiresAt) {
            codes.remove(target);
            ex.error(400, 400, "VERIFY_CODE_EXPIRED", "The verification code has expired. Please ask for a new one.");
            return false;
        }
        codes.remove(target);
        return true;
    }

    private void imageCode(Exchange ex) throws IOException {
        String letters = randomLetters(4);
        String key = "img-" + randomHex(8);
        captchas.put(key, letters);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(letters, 14, 28);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        JsonObject d = new JsonObject();
        d.addProperty("key", key);
        d.addProperty("imageCode", "data:image/jpg;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        ex.ok(d);
    }

    private void captcha(Exchange ex) throws IOException {
        JsonObject c = data.getAsJsonObject("captcha");
        JsonObject d = new JsonObject();
        String challenge = randomHex(16);
        challenges.add(challenge);
        d.addProperty("verifySwitch", true);
        d.addProperty("gt", c.get("gt").getAsString());
        d.addProperty("challenge", challenge);
        d.addProperty("init_success", true);
        d.addProperty("new_captcha", c.get("new_captcha").getAsBoolean());
        ex.ok(d);
    }

    // ---- countries -----------------------------------------------------------------------------

    private void countryList(Exchange ex) throws IOException {
        String type = ex.query.getOrDefault("type", "login");
        if (!"login".equals(type) && !"signup".equals(type)) {
            ex.error(400, 400, "PARAM_INVALID", "type must be login or signup.");
            return;
        }
        JsonObject countries = data.getAsJsonObject("countries");
        JsonArray excluded = countries.getAsJsonArray("signupExcluded");
        TreeMap<String, JsonArray> byLetter = new TreeMap<>();
        for (JsonElement e : countries.getAsJsonArray("all")) {
            JsonObject c = e.getAsJsonObject();
            if ("signup".equals(type) && excluded.contains(c.get("code"))) {
                continue;
            }
            String letter = c.get("name").getAsString().substring(0, 1).toUpperCase();
            byLetter.computeIfAbsent(letter, k -> new JsonArray()).add(c.deepCopy());
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byLetter.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("letter", e.getKey());
            group.add("countries", e.getValue());
            out.add(group);
        }
        ex.ok(out);
    }

    private void remind(Exchange ex) throws IOException {
        String type = ex.query.getOrDefault("type", "login");
        JsonElement text = data.getAsJsonObject("remind").get(type);
        JsonObject d = new JsonObject();
        d.addProperty("remindContent", text == null ? "" : text.getAsString());
        ex.ok(d);
    }

    // ---- session -------------------------------------------------------------------------------

    private void logout(Exchange ex) throws IOException {
        String token = ex.token();
        if (store.accountByToken(token) == null) {
            ex.unauthorized();
            return;
        }
        store.removeToken(token);
        ex.ok(null);
    }

    private void children(Exchange ex) throws IOException {
        JsonObject account = store.accountByToken(ex.token());
        if (account == null) {
            ex.unauthorized();
            return;
        }
        // newest first: the account's children are kept in the order they were created
        JsonArray list = new JsonArray();
        JsonArray children = account.getAsJsonArray("children");
        for (int i = children.size() - 1; i >= 0; i--) {
            JsonObject child = children.get(i).getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("id", child.get("studentId").getAsLong());
            s.addProperty("englishName", child.get("name").getAsString());
            s.addProperty("avatar", "");
            s.addProperty("latestCourseType", "");
            // the child's assessed level and Lexile measure; "-1" when not assessed yet
            s.addProperty("levelScore", child.has("levelScore") ? child.get("levelScore").getAsString() : "-1");
            s.addProperty("lexileScore", child.has("lexileScore") ? child.get("lexileScore").getAsString() : "-1");
            list.add(s);
        }
        JsonObject d = new JsonObject();
        d.add("studentList", list);
        ex.ok(d);
    }

    /** Opens a new session of the account and returns its LoginBean. */
    private JsonObject session(JsonObject account, boolean signUp) {
        String token = "sess-" + account.get("parentId").getAsString() + "-" + randomHex(12);
        store.putToken(token, account);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", account.get("parentId").getAsString());
        bean.addProperty("token", token);
        bean.addProperty("phone", account.has("phone") && !account.get("phone").isJsonNull() ? account.get("phone").getAsString() : "");
        JsonArray ids = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("children")) {
            ids.add(e.getAsJsonObject().get("studentId").getAsString());
        }
        bean.add("studentIds", ids);
        bean.addProperty("isTempPassword", account.has("tempPassword") && account.get("tempPassword").getAsBoolean());
        bean.addProperty("isSignUpAction", signUp);
        bean.addProperty("actionType", signUp ? "SIGN_UP" : "SIGN_IN");
        return bean;
    }

    private synchronized JsonObject createAccount(String target, String passwordDigest) {
        JsonObject a = new JsonObject();
        long id = nextParentId.getAndIncrement();
        a.addProperty("parentId", id);
        if (target.startsWith("sms:")) {
            String[] parts = target.split(":", 3);
            a.addProperty("dialCode", parts[1]);
            a.addProperty("phone", parts[2]);
        } else {
            a.addProperty("email", target.substring("mail:".length()));
        }
        a.addProperty("token", "acct-" + id);
        a.add("children", new JsonArray());
        a.addProperty("tempPassword", false);
        if (passwordDigest != null) {
            passwords.put(id, passwordDigest.toUpperCase());
        }
        store.putToken("acct-" + id, a);
        return a;
    }

    private JsonObject find(String target) {
        if (target == null) {
            return null;
        }
        for (JsonObject a : store.accounts()) {
            if (target.startsWith("mail:")) {
                if (a.has("email") && target.equals(mailKey(a.get("email").getAsString()))) {
                    return a;
                }
            } else if (a.has("phone") && !a.get("phone").isJsonNull()) {
                String dial = a.has("dialCode") ? a.get("dialCode").getAsString() : "86";
                if (target.equals(smsKey(dial, a.get("phone").getAsString()))) {
                    return a;
                }
            }
        }
        return null;
    }

    private JsonObject byId(long id) {
        for (JsonObject a : store.accounts()) {
            if (a.get("parentId").getAsLong() == id) {
                return a;
            }
        }
        return null;
    }

    // ---- helpers -------------------------------------------------------------------------------

    static String smsKey(String dialCode, String phone) {
        if (isBlank(phone)) {
            return null;
        }
        String dial = dialCode == null ? "86" : dialCode.trim().replace("+", "");
        return "sms:" + (dial.isEmpty() ? "86" : dial) + ":" + phone.trim();
    }

    static String mailKey(String email) {
        return isBlank(email) ? null : "mail:" + email.trim().toLowerCase();
    }

    /** The challenge of the form when its validate passes it, else "". */
    private static String challengePassed(Map<String, String> form) {
        String challenge = form.get("challenge");
        return challenge != null && hex("MD5", challenge).equalsIgnoreCase(form.get("validate")) ? challenge : "";
    }

    private static boolean signatureValid(Map<String, String> form) {
        String sign = form.get("sign");
        if (sign == null) {
            return false;
        }
        TreeMap<String, String> sorted = new TreeMap<>(form);
        sorted.remove("sign");
        sorted.remove("challenge");
        sorted.remove("validate");
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (b.length() > 0) {
                b.append('&');
            }
            b.append(e.getKey()).append('=').append(e.getValue());
        }
        return sign.equalsIgnoreCase(hex("MD5", b.toString()));
    }

    /** The digest the app's SecretUtil sends for a password. */
    static String digest(String password) {
        return hex("SHA-256", password);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : bytes) {
                hex.append(String.format("%02X", x & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String body(Exchange ex) throws IOException {
        try (InputStream in = ex.http.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return out;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }

    private String randomLetters(int n) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return s.toString();
    }
}
