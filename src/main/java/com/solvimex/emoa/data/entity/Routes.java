/*
 * Describes a set of routes as a serializable tree: Routes holds RoutesBean entries, each with
 * task nodes and workgroups; task nodes list UsersBean entries, which nest through their own
 * childs list, and workgroups reuse UsersBean for their children. Every scalar is stored as a
 * String, including values that look numeric or boolean, so any parsing happens in the callers.
 * Apart from the selection flag and clone on UsersBean, the types only carry data through getters
 * and setters, and lists are stored and returned as the same references.
 */
package com.solvimex.emoa.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as do all nested types, so the whole tree can go through Java
 * serialization; a new field whose type is not Serializable would make writing fail with
 * NotSerializableException.
 */
public class Routes implements Serializable {

    /**
     * Null until set; getRoutes returns this list directly, so callers iterating it must handle
     * null.
     */
    private List<RoutesBean> routes;

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RoutesBean> routes) {
        this.routes = routes;
    }

    public static class RoutesBean implements Serializable {

        /**
         * Like the fields below, these are strings; a caller that needs evtCplPercent as a number
         * must parse it and handle null or non-numeric text.
         */
        private String evtCplPercent;
        private String evtMsg;
        private String mustNextTN;
        private String name;
        private String type;
        /**
         * Task nodes and workgroups of one route are separate lists; nothing in these types links
         * a workgroup to a particular task node.
         */
        private List<TaskNodesBean> taskNodes;
        private List<WorkgroupsBean> workgroups;

        public String getEvtCplPercent() {
            return evtCplPercent;
        }

        public void setEvtCplPercent(String evtCplPercent) {
            this.evtCplPercent = evtCplPercent;
        }

        public String getEvtMsg() {
            return evtMsg;
        }

        public void setEvtMsg(String evtMsg) {
            this.evtMsg = evtMsg;
        }

        public String getMustNextTN() {
            return mustNextTN;
        }

        public void setMustNextTN(String mustNextTN) {
            this.mustNextTN = mustNextTN;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<TaskNodesBean> getTaskNodes() {
            return taskNodes;
        }

        public void setTaskNodes(List<TaskNodesBean> taskNodes) {
            this.taskNodes = taskNodes;
        }

        public List<WorkgroupsBean> getWorkgroups() {
            return workgroups;
        }

        public void setWorkgroups(List<WorkgroupsBean> workgroups) {
            this.workgroups = workgroups;
        }

        /**
         * One step of a route; its limit-related settings, timeLimit and the tmLmt fields, are
         * kept as raw strings exactly as set.
         */
        public static class TaskNodesBean implements Serializable {

            private String id;
            private String name;
            private String oneByOne;
            private String timeLimit;
            private String tmLmtBeforeNotice;
            private String tmLmtCanEdit;
            private String tmLmtType;
            private String tmLmtUsed;
            private String todoMode;
            private String type;
            private String canSelectWorkgroup;
            /**
             * Candidates for this node; each UsersBean may hold nested childs, so code walking all
             * users needs recursion or a stack.
             */
            private List<UsersBean> users;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOneByOne() {
                return oneByOne;
            }

            public void setOneByOne(String oneByOne) {
                this.oneByOne = oneByOne;
            }

            public String getTimeLimit() {
                return timeLimit;
            }

            public void setTimeLimit(String timeLimit) {
                this.timeLimit = timeLimit;
            }

            public String getTmLmtBeforeNotice() {
                return tmLmtBeforeNotice;
            }

            public void setTmLmtBeforeNotice(String tmLmtBeforeNotice) {
                this.tmLmtBeforeNotice = tmLmtBeforeNotice;
            }

            public String getTmLmtCanEdit() {
                return tmLmtCanEdit;
            }

            public void setTmLmtCanEdit(String tmLmtCanEdit) {
                this.tmLmtCanEdit = tmLmtCanEdit;
            }

            public String getTmLmtType() {
                return tmLmtType;
            }

            public void setTmLmtType(String tmLmtType) {
                this.tmLmtType = tmLmtType;
            }

            public String getTmLmtUsed() {
                return tmLmtUsed;
            }

            public void setTmLmtUsed(String tmLmtUsed) {
                this.tmLmtUsed = tmLmtUsed;
            }

            public String getTodoMode() {
                return todoMode;
            }

            public void setTodoMode(String todoMode) {
                this.todoMode = todoMode;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCanSelectWorkgroup() {
                return canSelectWorkgroup;
            }

            public void setCanSelectWorkgroup(String canSelectWorkgroup) {
                this.canSelectWorkgroup = canSelectWorkgroup;
            }

            public List<UsersBean> getUsers() {
                return users;
            }

            public void setUsers(List<UsersBean> users) {
                this.users = users;
            }

            /**
             * Tree node shared by task nodes and workgroups; being Cloneable lets a copy carry its
             * own selection state.
             */
            public static class UsersBean implements Serializable,Cloneable {

                private String level;
                private String name;
                private String type;
                private String value;
                /**
                 * Selection flag, false for new instances; it is independent of the childs list,
                 * so selecting a parent does not mark its children.
                 */
                private boolean isSelect=false;
                /**
                 * Children of the same type, null for a leaf unless set; the type allows any depth
                 * of nesting.
                 */
                private List<UsersBean> childs;

                public String getLevel() {
                    return level;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                public List<UsersBean> getChilds() {
                    return childs;
                }

                public void setChilds(List<UsersBean> childs) {
                    this.childs = childs;
                }

                @Override
                public Object clone() {
                    UsersBean bean = null;
                    try {
                        bean = (UsersBean)super.clone();
                    } catch(CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    return bean;
                }
            }
        }
        public static class WorkgroupsBean implements Serializable {

            private String level;
            private String name;
            private String owner;
            private String type;
            private String value;
            /**
             * Children use TaskNodesBean.UsersBean, so members of a workgroup have the same shape
             * and selection flag as task-node users.
             */
            private List<TaskNodesBean.UsersBean> childs;

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOwner() {
                return owner;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public List<TaskNodesBean.UsersBean> getChilds() {
                return childs;
            }

            public void setChilds(List<TaskNodesBean.UsersBean> childs) {
                this.childs = childs;
            }
        }
    }
}
