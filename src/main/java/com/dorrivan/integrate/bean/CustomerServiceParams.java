package com.dorrivan.integrate.bean;

/**
 * A customer-service request: where it comes from (3 = the VIP entry) and the user's last
 * submitted role, which may be null.
 */
public class CustomerServiceParams {
    private int position;
    private String userId;
    private SubmitExtraDataParams role;

    public CustomerServiceParams(int position, String userId, SubmitExtraDataParams role) {
        this.position = position;
        this.userId = userId;
        this.role = role;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "position=" + position + "\nuserId=" + userId + "\n" + (role == null ? "" : role.toString());
    }
}
