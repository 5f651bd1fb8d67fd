/*
 * Holds one submission node, a name, a time limit and a list of people, and renders it as a small
 * XML fragment through toString. Names pass through escapeXml before being written; peopleLinMap
 * is kept alongside the list, but toString reads only peoplelist.
 */
package com.solvimex.emoa.data.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class SubmitBean implements Cloneable {

    private String name;
    private String timelimit;
    private List<People> peoplelist;
    private LinkedHashMap<String,People> peopleLinMap;




    public String getName() {
        return name;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public List<People> getPeoplelist() {
        return peoplelist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public void setPeoplelist(List<People> peoplelist) {
        this.peoplelist = peoplelist;
    }

    public static class People implements Serializable {

        private String account;
        private String name;
        private String userName;

        /**
         * Two People are equal when name and account both match, with null equal to null; userName
         * is ignored. For any other argument it falls back to Object.equals, which is identity and
         * so false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof People) {
                People people = (People) obj;
                return (this.name == null ? people.name == null : this.name.equals(people.name))
                        && (this.account == null ? people.account == null : this.account.equals(people.account));

            }
            return super.equals(obj);
        }

        public String getAccount() {
            return account;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    public LinkedHashMap<String, People> getPeopleLinMap() {
        return peopleLinMap;
    }

    public void setPeopleLinMap(LinkedHashMap<String, People> peopleLinMap) {
        this.peopleLinMap = peopleLinMap;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<node>");
        sb.append("<name>"+escapeXml(getName())+"</name>");
        sb.append("<timelimit>"+getTimelimit()+"</timelimit>");
        sb.append("<peoplelist>");
        // Requires peoplelist to be non-null; an empty list yields <peoplelist></peoplelist>. For
        // example, name a&b, timelimit 2 and one person (x, 7) give
        // <node><name>a&amp;b</name><timelimit>2</timelimit><peoplelist><people><name>x</name><account>7</account></people></peoplelist></node>.
        for (int i = 0; i < getPeoplelist().size(); i++) {
            sb.append("<people>");
            sb.append("<name>"+escapeXml(getPeoplelist().get(i).getName())+"</name>");
            sb.append("<account>"+getPeoplelist().get(i).getAccount()+"</account>");
            sb.append("</people>");
        }
        sb.append("</peoplelist>");
        sb.append("</node>");
        return sb.toString();
    }

    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        // Ampersand is replaced first so the & in entities added by later replacements is not
        // escaped again; a null input returns null, which string concatenation then writes as the
        // text null.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public SubmitBean clone() {
        SubmitBean bean = null;
        try {
            bean = (SubmitBean)super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
