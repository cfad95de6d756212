/*
 * Builds and filters the node lists behind a relationship-graph screen for either an Lcell or a
 * user. loadKns fetches a Kns record on the io scheduler and flattens it inside map into one
 * List<Node>, center node first and related nodes interleaved by join. It then delivers that list
 * to the view on the main thread. The other public methods take a node list from the caller and
 * cut it into pages of eight or filter it, with getScreenDatas supplying the filter choices.
 * getFriendState chains a friend-status check into addFriend.
 */
package cn.edu.pellazo.lcell.presenter.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.edu.pellazo.aicfe.ksnlib.Node;
import cn.edu.pellazo.lcell.entity.Friend;
import cn.edu.pellazo.lcell.entity.Kns;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KnsService;
import cn.edu.pellazo.lcell.ui.view.IKnsView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Kns的逻辑处理层
 *
 */

public class KnsPresenter extends BasePresenter<IKnsView> {

  private static final String TAG = KnsPresenter.class.getSimpleName();

  /** 筛选类型:LcellNode 的类型 */
  private String[] mLcellScreenType = { "包含", "相关", "相似", "前驱" };
  /** 筛选类型:UserNode 的类型 */
  private String[] mUserScreenType = { "LV1:围观", "LV2:关注", "LV3:参与", "LV4:贡献", "LV5:协作", "LV6:创新" };

  public KnsPresenter(IKnsView iKnsView) {
    super(iKnsView);
  }

  /**
   * 加载Kns关系图，1 为Lcell，2 为用户
   */
  public void loadKns(String id, int lcellOrUserType) {
    // Any type other than 1 or 2 does nothing, and no loading state is shown.
    switch (lcellOrUserType) {
      case 1:
        loadKnsLcell(id);
        break;
      case 2:
        loadKnsUser(id);
        break;
    }

  }

  /**
   * 加载Lcell的Kns关系图
   */
  private void loadKnsLcell(String id) {
    mView.showLoading("加载中");
    // Node conversion runs inside map, so it happens on the io thread; any exception it throws
    // ends in onError, which only hides the loading indicator.
    Subscription subscribe = RetrofitClient.createApi(KnsService.class)
        .getKnsLcell(id)
        .map(kns -> getLcellNodes(kns))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<Node>>() {
          @Override
          public void onCompleted() {
            mView.hindLoading();
          }

          @Override
          public void onError(Throwable e) {
            mView.hindLoading();
          }

          @Override
          public void onNext(List<Node> nodes) {
            mView.loadKnsLcellComplete(nodes);
          }
        });
    addSubscribe(subscribe);
  }

  @NonNull
  final List<Node> getLcellNodes(final Kns kns) {
    List<Node> result = new ArrayList<>();
    //单一对象关系，分片数据
    List<Node> lcellNodes = new ArrayList<>();
    //单一用户关系，分片数据
    List<Node> userNodes = new ArrayList<>();
    //原始关系数据
    List<Kns.CenterNode> nodes = kns.getNodeList();
    if (nodes != null && nodes.size() > 0) {
      for (int i = 0; i < nodes.size(); i++) {
        Kns.CenterNode centerNode = nodes.get(i);
        // The relation type for node i is read from the first relation row at i + 1, so that row
        // must hold at least nodes.size() + 1 entries; a shorter or missing row throws here.
        String type = kns.getRelationList().get(0).get(i + 1);
        Node node = Kns.toNode(centerNode, type);
        // Nodes that Kns.toNode cannot convert come back null and are dropped, so later positions
        // no longer match the raw list.
        if (node != null) {
          lcellNodes.add(node);
        }
      }
    }

    List<Kns.RelatUser> relatUserList = kns.getRelatUserList();
    if (relatUserList != null && relatUserList.size() > 0) {
      for (Kns.RelatUser relatUser : relatUserList) {
        Node node = Kns.toNode(relatUser);
        if (node != null) {
          userNodes.add(node);
        }
      }
    }

    //将数据进行存储
    //合并两个nodes

    join(lcellNodes, userNodes, result);

    //将中心点维护到结果中去
    Node centerNode = Kns.center2Node(kns.getCenterNode());
    // The center node is added last but at index 0, so it leads the result and shifts every joined
    // node by one.
    if (centerNode != null) {
      result.add(0, centerNode);
    }
    return result;
  }

  /**
   * Appends all Lcell nodes, then inserts user nodes at a moving index; if either list is empty
   * the other is copied as is. Four consecutive user nodes go in at the same index, each pushing
   * the previous one right, so each group of four appears in reverse order. Trace with 10 Lcell
   * and 6 user nodes: L0-L3, U3-U0, L4-L7, U5, U4, L8, L9. Once the index reaches the end, the
   * remaining user nodes are appended in their own order.
   */
  private void join(final List<Node> lcellNodes, final List<Node> userNodes, final List<Node> result) {
    if (lcellNodes.isEmpty()) {
      result.addAll(userNodes);
    } else if(userNodes.isEmpty()) {
      result.addAll(lcellNodes);
    } else {
      int current = 4; //用户节点的插入位置
      lcellNodes.size();
      result.addAll(lcellNodes);

      int index = 0;
      for (int i = 0; i < userNodes.size(); i++) {
        Node node = userNodes.get(i);
        if (result.size() <= current) { //插入位置超出末尾，剩余用户节点直接追加
          result.addAll(userNodes.subList(i, userNodes.size()));
          return;
        }
        result.add(current, node);
        if (++index > 3) {
          // index is 4 here, so the position moves on by 8: past the four user nodes just inserted
          // and the next four Lcell nodes.
          current = current + index + 4;
          index = 0;
        }
      }
    }
  }

  /**
   * 加载用户的Kns关系图
   */
  private void loadKnsUser(String id) {
    mView.showLoading("加载中");
    Subscription subscribe = RetrofitClient.createApi(KnsService.class)
        .getKnsUser(id)
        .map(kns -> getUserNodes(kns))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<Node>>() {
          @Override
          public void onCompleted() {
            mView.hindLoading();
          }

          @Override
          public void onError(Throwable e) {
            mView.hindLoading();
          }

          @Override
          public void onNext(List<Node> nodes) {
            mView.loadKnsLcellComplete(nodes);
          }
        });
    addSubscribe(subscribe);
  }

  @NonNull
  final List<Node> getUserNodes(final Kns kns) {
    List<Node> result = new ArrayList<>();

    //单一对象关系
    List<Node> lcellNodes = new ArrayList<>();
    //单一用户
    List<Node> userNodes = new ArrayList<>();

    //原始关系数据
    List<Kns.CenterNode> nodes = kns.getNodeList();
    if (nodes != null && nodes.size() > 0) {
      for (int i = 0; i < nodes.size(); i++) {
        Kns.CenterNode centerNode = nodes.get(i);
        // The relation row is still indexed at i + 1 here, so it must hold nodes.size() + 1
        // entries, as in getLcellNodes.
        String type = kns.getRelationList().get(0).get(i + 1);
        Node node = Kns.toNodeUser(centerNode);
        if (node != null) {
          lcellNodes.add(node);
        }
      }
    }

    List<Kns.RelatUser> relatUserList = kns.getRelatUserList();
    if (relatUserList != null && relatUserList.size() > 0) {
      for (Kns.RelatUser relatUser : relatUserList) {
        Node node = Kns.toNodeUser(relatUser);
        if (node != null) {
          userNodes.add(node);
        }
      }
    }

    //将数据进行存储
    //合并两个nodes
    join(lcellNodes, userNodes, result);

    //将中心点维护到结果中去
    Node centerNode = Kns.center2Node(kns.getCenterNode());
    if (centerNode != null) {
      result.add(0, centerNode);
    }

    return result;
  }

  /**
   * 获取当前页面上的节点
   */
  public boolean getCurrentPageNodes(final int pageCount, final List<Node> cacheNodes, final Node centerNode,
      final List<Node> currentDatas) {

    // currentDatas is emptied and given the center node before the range check, so it holds just
    // the center node even when false is returned.
    currentDatas.clear();
    //原始数据中始终带着中心点
    currentDatas.add(centerNode);

    //1，2，3
    //1 0 -> 7
    //2 8 -> 15
    //3 16 -> 23

    int start = (pageCount - 1) * 8;
    // Past the first page, start equal to the size means there are no more nodes; the first page
    // always shows at least the center node.
    if (start > 0 && start >= cacheNodes.size()) {
      return false; //没有数据了
    }

    // Worked example with 20 cached nodes: page 3 gives start 16 and end 24, clamped to 20, so
    // four nodes follow the center; page 4 gives start 24, which the check above rejects.
    // pageCount must be at least 1, since 0 gives a negative start and subList throws.
    int end = start + 8; //大于最后的，加到最后一个就可以了
    if (cacheNodes.size() < end) {
      end = cacheNodes.size();
    }

    List<Node> temp = cacheNodes.subList(start, end);
    currentDatas.addAll(temp);
    return true;
  }

  /**
   * 获取筛选条件下的节点数据
   */
  public void getCurrentTypeNodes(final String type, final List<Node> cacheNodes,
      final List<Node> currentTypeAllDatas) {

    // Filtering iterates the caller's cacheNodes on the io thread, so that list must not change
    // until queryCurrentTypeDatasComplete fires. Matches are appended to currentTypeAllDatas on
    // the main thread without clearing it first; a type other than type_lcell or type_user keeps
    // every node.
    Subscription subscribe = Observable.from(cacheNodes)
        .filter(node -> {
          boolean flag = true;
          if (TextUtils.equals(type, "type_lcell")) {
            flag = TextUtils.equals(node.getType(), "type_node_lcell");
          } else if (TextUtils.equals(type, "type_user")) {
            flag = TextUtils.equals(node.getType(), "type_node_user");
          }
          return flag;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Node>() {
          @Override
          public void onCompleted() {
            mView.queryCurrentTypeDatasComplete();
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Node node) {
            currentTypeAllDatas.add(node);
          }
        });
    addSubscribe(subscribe);
  }

  /**
   * 获取筛选条件下的节点数据
   */
  public void getCurrentTypeScreenNodes(final String method, final List<Node> cacheNodes,
      final List<Node> currentTypeAllDatas) {

    // Same threading and append rules as getCurrentTypeNodes. The all-entry label that
    // getScreenDatas puts first keeps every node; any other method must equal the node's
    // relationship exactly.
    Subscription subscribe = Observable.from(cacheNodes)
        .filter(node -> {
          boolean flag = true;
          if (!TextUtils.equals(method, "全部")) {
            flag = TextUtils.equals(method, node.getRelationShip());
          }
          return flag;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Node>() {
          @Override
          public void onCompleted() {
            mView.queryCurrentTypeDatasComplete();
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Node node) {
            currentTypeAllDatas.add(node);
          }
        });
    addSubscribe(subscribe);
  }

  /**
   * 生成筛选级别的数据
   */
  public List<Kns.KnsQuery> getScreenDatas(final String KnsType) {
    List<Kns.KnsQuery> screens = new ArrayList<>();

    // The all entry is always first and is the only one created selected. Entry counts: type_all
    // 11, type_lcell 5, type_user 7, and any other type just this one; a null KnsType throws in
    // the string switch.
    screens.add(new Kns.KnsQuery(KnsType, "全部", true));
    switch (KnsType) {
      case "type_all":
        for (String temp : mLcellScreenType) {
          screens.add(new Kns.KnsQuery(KnsType, temp, false));
        }
        for (String temp : mUserScreenType) {
          screens.add(new Kns.KnsQuery(KnsType, temp, false));
        }
        break;
      case "type_lcell":
        for (String temp : mLcellScreenType) {
          screens.add(new Kns.KnsQuery(KnsType, temp, false));
        }
        break;
      case "type_user":
        for (String temp : mUserScreenType) {
          screens.add(new Kns.KnsQuery(KnsType, temp, false));
        }
        break;
    }

    return screens;
  }

  /**
   * 请求好友信息
   */
  public void getFriendState(final String userId) {
    // addFriend is called only when the lookup answers 404 or yields a null friend; other HTTP
    // codes and non-HTTP errors show nothing.
    Subscription subscribe = RetrofitClient.createApi(KnsService.class).getFriendState(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Friend>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        if (e instanceof HttpException) {
          HttpException t = (HttpException) e;
          switch (t.code()) {
            case 403:
              ToastUtil.getInstance().showToast("未登录或无权限");
              break;
            case 404:
              addFriend(userId);
              break;
          }
        }
      }

      @Override
      public void onNext(Friend friend) {
        if (friend == null) {
          addFriend(userId);
        } else if (friend.isState()) {
          ToastUtil.getInstance().showToast("已经是您的好友！");
        } else {
          ToastUtil.getInstance().showToast("已经发送过好友申请，请耐心等待！");
        }
      }
    });
    addSubscribe(subscribe);
  }

  /**
   * 添加好友
   */
  public void addFriend(final String userId) {
    // The response body is not inspected: any onNext shows the request-sent toast, and only 403
    // and 404 errors get a message.
    Subscription subscription = RetrofitClient.createApi(KnsService.class).addFriend(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Friend>() {
      @Override
      public void onCompleted() {
        Log.i(TAG, "onCompleted: ");
      }

      @Override
      public void onError(Throwable e) {
        Log.i(TAG, "onError: ");
        if (e instanceof HttpException) {
          HttpException t = (HttpException) e;
          switch (t.code()) {
            case 403:
              ToastUtil.getInstance().showToast("未登录或无权限");
              break;
            case 404:
              ToastUtil.getInstance().showToast("好友不存在");
              break;
          }
        }
      }

      @Override
      public void onNext(Friend friend) {
        ToastUtil.getInstance().showToast("好友申请已发出，请耐心等待！");
        Log.i(TAG, "onNext: ");
      }
    });
    addSubscribe(subscription);
  }

}
