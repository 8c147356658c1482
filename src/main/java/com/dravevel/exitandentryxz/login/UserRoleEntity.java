/*
 * Data of the role menu response, of which only the nested user profile is read. LoginActivity
 * checks userType against its allowed list and saves the other fields to preferences, turning a
 * null id, name, phone or idNo into the text "null". All fields are strings filled from the
 * response and exposed read-only.
 */
package com.dravevel.exitandentryxz.login;

/**
 * 用户角色信息
 */
public class UserRoleEntity {
    private User user;

    public User getUser() {
        return user;
    }

    public static class User {
        private String id;
        private String name;
        private String account;
        private String department;
        private String position;
        private String gender;
        private String phone;
        private String idNo;
        private String userType;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAccount() {
            return account;
        }

        public String getDepartment() {
            return department;
        }

        public String getPosition() {
            return position;
        }

        public String getGender() {
            return gender;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getUserType() {
            return userType;
        }
    }
}
