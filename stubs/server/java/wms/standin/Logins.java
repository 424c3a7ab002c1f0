package wms.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account side of the stand-in: logins (password, verification code, verification of an
 * unverified account, saved token as after a pattern unlock or an update), company switch, account
 * binding and password changes. Accounts, users, companies and customizations are the records of
 * the collections {@code Account}, {@code User}, {@code Company} and {@code Customization}; the
 * tokens it hands out live in memory for the run.
 * <p>
 * The app sends passwords encrypted (AES, key {@code passwordKey} of server.json); an account's
 * {@code password} is plain text in the data and is compared in the form the app sends.
 */
final class Logins {

    private final Store store;
    private final WarehouseServer server;
    private final String passwordKey;
    /** token -> userId of the logged-in user. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** temporary token (unverified account) or switch token (company choice) -> accountId. */
    private final Map<String, String> pending = new ConcurrentHashMap<>();

    Logins(Store store, WarehouseServer server, JsonNode config) {
        this.store = store;
        this.server = server;
        this.passwordKey = config.path("passwordKey").asText("");
    }

    /**
     * Handles one account call.
     *
     * @param kind the route's {@code "account"} value
     * @param as   the answer field of a list ({@code "companies"})
     */
    ObjectNode handle(String kind, ObjectNode body, String as) {
        synchronized (store) {
            return account(kind, body, as);
        }
    }

    private ObjectNode account(String kind, ObjectNode body, String as) {
        switch (kind) {
            case "password":
                return verified(byPassword(body));
            case "code":
                return verified(byCode(body));
            case "sendCode":
                accountOf(body);
                return server.ok();
            case "sendVerifyCode":
                pendingAccount(body);
                return server.ok();
            case "verify": {
                ObjectNode account = pendingAccount(body);
                checkCode(account, body);
                account.put("needVerify", false);
                return answer(account, null);
            }
            case "token": {
                ObjectNode user = sessionUser(body);
                return answer(accountById(Store.text(user.get("accountId"))), user.path("companyId").asText(null));
            }
            case "switch":
                return answer(switchAccount(body), body.path("targetCompanyId").asText(null));
            case "companies": {
                ObjectNode out = server.ok();
                out.set(as, companies(Store.text(sessionUser(body).get("accountId"))));
                return out;
            }
            case "sendBindCode":
                sessionUser(body);
                return server.ok();
            case "bind": {
                ObjectNode account = accountById(Store.text(sessionUser(body).get("accountId")));
                checkCode(account, body);
                account.put("account", Store.text(body.get("account")));
                return answer(account, Store.text(body.get("companyId")));
            }
            case "setPassword": {
                ObjectNode account = accountById(Store.text(sessionUser(body).get("accountId")));
                if (body.hasNonNull("passwordOld") && !passwordMatches(account, Store.text(body.get("passwordOld")))) {
                    throw new WarehouseServer.Failure("badPassword");
                }
                account.put("passwordSecret", Store.text(body.get("passwordNew")).trim());
                account.put("modifyPassword", false);
                return server.ok();
            }
            default:
                throw new WarehouseServer.Failure("noRoute");
        }
    }

    private ObjectNode byPassword(ObjectNode body) {
        ObjectNode account = findAccount(Store.text(body.get("account")));
        if (account == null || !passwordMatches(account, Store.text(body.get("password")))) {
            throw new WarehouseServer.Failure("badLogin");
        }
        return account;
    }

    private ObjectNode byCode(ObjectNode body) {
        ObjectNode account = accountOf(body);
        checkCode(account, body);
        return account;
    }

    /** An account flagged {@code needVerify} gets a temporary token and the accounts to verify with. */
    private ObjectNode verified(ObjectNode account) {
        if (!account.path("needVerify").asBoolean(false)) {
            return answer(account, null);
        }
        String tempToken = UUID.randomUUID().toString();
        pending.put(tempToken, Store.text(account.get("accountId")));
        ObjectNode error = server.error("unverified");
        error.put("tempToken", tempToken);
        error.set("verifyAccountList", account.path("verifyAccountList").deepCopy());
        throw new WarehouseServer.Failure(error);
    }

    private void checkCode(ObjectNode account, ObjectNode body) {
        String code = Store.text(account.get("verificationCode"));
        if (code.isEmpty() || !code.equals(Store.text(body.get("verificationCode")).trim())) {
            throw new WarehouseServer.Failure("badCode");
        }
    }

    /**
     * The login answer: the account, its companies, and — when the company is known or the account
     * has only one — the user of that company with a new token and the apiHost of this stand-in;
     * otherwise a switch token to choose the company with.
     */
    private ObjectNode answer(ObjectNode account, String companyId) {
        String accountId = Store.text(account.get("accountId"));
        List<ObjectNode> users = new ArrayList<>();
        for (ObjectNode user : store.all("User")) {
            if (accountId.equals(Store.text(user.get("accountId")))) {
                users.add(user);
            }
        }
        ObjectNode out = server.ok();
        out.put("accountId", accountId);
        out.put("account", Store.text(account.get("account")));
        out.put("modifyPassword", account.path("modifyPassword").asBoolean(false));
        out.put("emptyPassword", !account.hasNonNull("password") && !account.hasNonNull("passwordSecret"));
        out.put("isWeakPwd", account.path("isWeakPwd").asBoolean(false));
        if (account.hasNonNull("systemLanguage")) {
            out.set("systemLanguage", account.get("systemLanguage"));
        }
        out.set("linkCompanyList", companies(accountId));
        ObjectNode chosen = null;
        for (ObjectNode user : users) {
            String userCompany = Store.text(user.get("companyId"));
            if (userCompany.equals(companyId) || ((companyId == null || companyId.isEmpty()) && users.size() == 1)) {
                chosen = user;
            }
        }
        if (chosen == null) {
            if (companyId != null && !companyId.isEmpty()) {
                throw new WarehouseServer.Failure("noCompany");
            }
            String switchToken = UUID.randomUUID().toString();
            pending.put(switchToken, accountId);
            out.put("switchToken", switchToken);
            return out;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, Store.text(chosen.get("userId")));
        ObjectNode user = chosen.deepCopy();
        user.put("accountId", accountId);
        user.put("account", Store.text(account.get("account")));
        user.put("token", token);
        user.put("apiHost", server.apiHost());
        out.set("user", user);
        String userCompany = Store.text(chosen.get("companyId"));
        ObjectNode company = one("Company", "companyId", userCompany);
        if (company != null) {
            out.set("company", company.deepCopy());
        }
        ObjectNode customization = one("Customization", "companyId", userCompany);
        if (customization != null) {
            out.set("customization", customization.deepCopy());
        }
        return out;
    }

    /** The companies in which the account has a user. */
    private ArrayNode companies(String accountId) {
        ArrayNode companies = server.array();
        synchronized (store) {
            for (ObjectNode user : store.all("User")) {
                if (accountId.equals(Store.text(user.get("accountId")))) {
                    ObjectNode company = one("Company", "companyId", Store.text(user.get("companyId")));
                    if (company != null) {
                        companies.add(company.deepCopy());
                    }
                }
            }
        }
        return companies;
    }

    /** The user whose token the body carries (and whose userId, when the body names one). */
    private ObjectNode sessionUser(ObjectNode body) {
        String userId = sessions.get(Store.text(body.get("token")));
        if (userId == null || (body.hasNonNull("userId") && !userId.equals(Store.text(body.get("userId"))))) {
            throw new WarehouseServer.Failure("badToken");
        }
        ObjectNode user = one("User", "userId", userId);
        if (user == null) {
            throw new WarehouseServer.Failure("badToken");
        }
        return user;
    }

    /** The account of a switch: by its switch token, else by the token of the current session. */
    private ObjectNode switchAccount(ObjectNode body) {
        if (body.hasNonNull("switchToken")) {
            String accountId = pending.get(Store.text(body.get("switchToken")));
            if (accountId == null) {
                throw new WarehouseServer.Failure("badToken");
            }
            return accountById(accountId);
        }
        return accountById(Store.text(sessionUser(body).get("accountId")));
    }

    private ObjectNode pendingAccount(ObjectNode body) {
        String accountId = pending.get(Store.text(body.get("tempToken")));
        if (accountId == null) {
            throw new WarehouseServer.Failure("badToken");
        }
        return accountById(accountId);
    }

    private ObjectNode accountOf(ObjectNode body) {
        ObjectNode account = findAccount(Store.text(body.get("account")));
        if (account == null) {
            throw new WarehouseServer.Failure("noAccount");
        }
        return account;
    }

    private ObjectNode accountById(String accountId) {
        ObjectNode account = one("Account", "accountId", accountId);
        if (account == null) {
            throw new WarehouseServer.Failure("noAccount");
        }
        return account;
    }

    /** By its account name, or by one of its verify accounts (phone, e-mail). */
    private ObjectNode findAccount(String name) {
        if (name.isEmpty()) {
            return null;
        }
        synchronized (store) {
            for (ObjectNode account : store.all("Account")) {
                if (name.equalsIgnoreCase(Store.text(account.get("account")))) {
                    return account;
                }
                for (JsonNode other : account.path("verifyAccountList")) {
                    if (name.equalsIgnoreCase(other.asText())) {
                        return account;
                    }
                }
            }
        }
        return null;
    }

    private ObjectNode one(String collection, String field, String value) {
        synchronized (store) {
            for (ObjectNode record : store.all(collection)) {
                if (value.equals(Store.text(record.get(field)))) {
                    return record;
                }
            }
        }
        return null;
    }

    private boolean passwordMatches(ObjectNode account, String given) {
        given = given.trim();
        if (given.isEmpty()) {
            return false;
        }
        if (account.hasNonNull("passwordSecret")) {
            return given.equals(Store.text(account.get("passwordSecret")));
        }
        String plain = Store.text(account.get("password"));
        return !plain.isEmpty() && (given.equals(plain) || given.equals(encrypt(plain)));
    }

    /** The form in which the app sends a password: AES/CBC, zero IV, key padded with "0" to 16, Base64. */
    private String encrypt(String plain) {
        try {
            StringBuilder key = new StringBuilder(passwordKey);
            while (key.length() < 16) {
                key.append('0');
            }
            SecretKeySpec keySpec = new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
