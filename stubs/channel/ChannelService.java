package channel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in, payment and role-report service, which can't be had here.
 * Sign-in always answers a fresh authorize code; payment answers unpaid unless a test sets it paid;
 * role reports are kept as received.
 */
public final class ChannelService {
    private static final List<String> ROLE_REPORTS = new ArrayList<>();
    private static boolean paid;

    private ChannelService() {

    }

    public static String signIn() {
        return UUID.randomUUID().toString();
    }

    /** The channel's order id, or null while unpaid. */
    public static String pay(String orderJson) {
        return paid ? UUID.randomUUID().toString() : null;
    }

    /** For tests only. */
    public static void setPaid(boolean paid) {
        ChannelService.paid = paid;
    }

    public static void reportRole(String roleJson) {
        ROLE_REPORTS.add(roleJson);
    }

    public static List<String> getRoleReports() {
        return ROLE_REPORTS;
    }
}
